/*
 * Fills the six view fields of a DialogTaskJoinWx from a root view, matching each by resource id
 * and expected type, and unbind sets the same fields back to null. The label passed with each
 * lookup names the field in the error raised when a view is missing or has another type.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogTaskJoinWx_ViewBinding implements Unbinder {
  private DialogTaskJoinWx target;

  @UiThread
  public DialogTaskJoinWx_ViewBinding(DialogTaskJoinWx target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.img_barcode, "field 'imgBarcode'", ImageView.class);
    target.txtImgSave = Utils.findRequiredViewAsType(source, R.id.txt_img_save, "field 'txtImgSave'", TextView.class);
    target.txtImgShare = Utils.findRequiredViewAsType(source, R.id.txt_img_share, "field 'txtImgShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTaskJoinWx target = this.target;
    // The target reference is cleared first, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.imgClose = null;
    target.imgBarcode = null;
    target.txtImgSave = null;
    target.txtImgShare = null;
  }
}
