/*
 * ButterKnife view binding for FragmentTribeBlogAdd: the constructor finds six views by id in the
 * inflated layout and stores them in the fragment's package-private fields, and unbind clears
 * those fields again. findRequiredViewAsType fails when a view is missing or has the wrong type,
 * so the layout must contain all six ids.
 */
package com.tellatia.activity.tribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.stone.richeditor.RichTextEditor;

public class FragmentTribeBlogAdd_ViewBinding implements Unbinder {
  private FragmentTribeBlogAdd target;

  @UiThread
  public FragmentTribeBlogAdd_ViewBinding(FragmentTribeBlogAdd target, View source) {
    this.target = target;

    target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.richEditor, "field 'richEditor'", RichTextEditor.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.btnAddImg = Utils.findRequiredViewAsType(source, R.id.btnAddImg, "field 'btnAddImg'", Button.class);
    target.btnAddVideo = Utils.findRequiredViewAsType(source, R.id.btnAddVideo, "field 'btnAddVideo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind call reaches the exception
    // instead of clearing the fields twice.
    FragmentTribeBlogAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRestNum = null;
    target.edtTitle = null;
    target.richEditor = null;
    target.btnCommit = null;
    target.btnAddImg = null;
    target.btnAddVideo = null;
  }
}
