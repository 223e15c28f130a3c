/*
 * Fills the five view fields of a DialogTeachGroupManager from a root view by resource id and
 * expected type, in a different order from their declaration, and unbind clears them in that same
 * order. Each lookup is required, so a missing or mismatched view makes the whole binding fail.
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

public class DialogTeachGroupManager_ViewBinding implements Unbinder {
  private DialogTeachGroupManager target;

  @UiThread
  public DialogTeachGroupManager_ViewBinding(DialogTeachGroupManager target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", Button.class);
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'imgPic'", ImageView.class);
    target.txtCheckCode = Utils.findRequiredViewAsType(source, R.id.txt_check_code, "field 'txtCheckCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTeachGroupManager target = this.target;
    // Clearing target first makes any later unbind call throw instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.btnUpload = null;
    target.imgPic = null;
    target.txtCheckCode = null;
  }
}
