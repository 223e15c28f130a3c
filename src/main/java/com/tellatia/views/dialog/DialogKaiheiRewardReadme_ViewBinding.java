/*
 * Assigns six views of a DialogKaiheiRewardReadme from the root view handed to the constructor and
 * sets each to null in unbind. The constructor must run on the UI thread. It resolves every id
 * eagerly, throwing an IllegalStateException naming the field when one is absent or of the wrong
 * type.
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

public class DialogKaiheiRewardReadme_ViewBinding implements Unbinder {
  private DialogKaiheiRewardReadme target;

  @UiThread
  public DialogKaiheiRewardReadme_ViewBinding(DialogKaiheiRewardReadme target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.txtChkBox = Utils.findRequiredViewAsType(source, R.id.txt_chk_box, "field 'txtChkBox'", TextView.class);
    target.txtChkLabel = Utils.findRequiredViewAsType(source, R.id.txt_chk_label, "field 'txtChkLabel'", TextView.class);
    // viewChkBox is kept as a plain View; txtChkBox and txtChkLabel beside it are type-checked as
    // TextViews.
    target.viewChkBox = Utils.findRequiredView(source, R.id.view_chk_box, "field 'viewChkBox'");
    target.txtSample = Utils.findRequiredViewAsType(source, R.id.txt_sample, "field 'txtSample'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiRewardReadme target = this.target;
    // A repeated unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.btnContinue = null;
    target.txtChkBox = null;
    target.txtChkLabel = null;
    target.viewChkBox = null;
    target.txtSample = null;
  }
}
