/*
 * Binds five views of a DialogKaiheiReadme from the root view passed in, and releases them in
 * unbind so that the dialog no longer holds the views. Every lookup is required. An id missing
 * from the layout throws during construction, and a view of the wrong class throws when it is cast
 * to the declared type.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogKaiheiReadme_ViewBinding implements Unbinder {
  private DialogKaiheiReadme target;

  @UiThread
  public DialogKaiheiReadme_ViewBinding(DialogKaiheiReadme target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.btnGuide = Utils.findRequiredViewAsType(source, R.id.btn_guide, "field 'btnGuide'", Button.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    target.txtChkBox = Utils.findRequiredViewAsType(source, R.id.txt_chk_box, "field 'txtChkBox'", TextView.class);
    // viewChkBox is looked up as a plain View, so no type check is made for it.
    target.viewChkBox = Utils.findRequiredView(source, R.id.view_chk_box, "field 'viewChkBox'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiReadme target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.btnGuide = null;
    target.btnStart = null;
    target.txtChkBox = null;
    target.viewChkBox = null;
  }
}
