/*
 * Fills the view fields of a FragmentAlvivanImRoom from a root view and later clears them. The
 * constructor looks up each id under source and writes the cast result straight into the target's
 * fields. unbind nulls those same fields and drops the target, so it can run only once per
 * binding.
 */
package com.tellatia.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Binds the six views of FragmentAlvivanImRoom by id and clears them again on unbind.
 */
public class FragmentAlvivanImRoom_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as cleared.
   */
  private FragmentAlvivanImRoom target;

  @UiThread
  public FragmentAlvivanImRoom_ViewBinding(FragmentAlvivanImRoom target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is missing or the view
    // is of another type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAlvivanImRoom target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnSend = null;
    target.btnMore = null;
    target.recyclerView = null;
    target.edtMessage = null;
  }
}
