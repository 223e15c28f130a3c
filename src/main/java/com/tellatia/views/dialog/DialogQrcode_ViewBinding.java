/*
 * ButterKnife Unbinder for DialogQrcode: the constructor looks up seven views by id inside source
 * and stores them in the dialog's package-visible fields, and unbind nulls the same fields.
 * DialogQrcode dereferences these fields in its constructor, so every id listed must exist in its
 * layout.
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

public class DialogQrcode_ViewBinding implements Unbinder {
  /**
   * Null after unbind and used as the cleared marker.
   */
  private DialogQrcode target;

  @UiThread
  public DialogQrcode_ViewBinding(DialogQrcode target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_dlg_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_dlg_ok, "field 'btnOk'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_dlg_save, "field 'btnSave'", Button.class);
    // btn_dlg_upload is required here even when DialogQrcode hides the button, so the layout must
    // always contain it.
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_dlg_upload, "field 'btnUpload'", Button.class);
    target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.img_barcode, "field 'imgBarcode'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogQrcode target = this.target;
    // A repeated unbind throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.btnSave = null;
    target.btnUpload = null;
    target.imgBarcode = null;
    target.txtTitle = null;
    target.txtContent = null;
  }
}
