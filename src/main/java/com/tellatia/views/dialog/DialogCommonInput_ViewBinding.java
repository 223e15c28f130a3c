/*
 * Connects a DialogCommonInput to its layout. The constructor looks up five views by id in the
 * source view and writes them into the dialog's package-private fields, and unbind clears them
 * again. Each lookup throws if the id is missing or the view has the wrong type, so the layout
 * must contain every id. A second unbind throws IllegalStateException.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogCommonInput_ViewBinding implements Unbinder {
  private DialogCommonInput target;

  @UiThread
  public DialogCommonInput_ViewBinding(DialogCommonInput target, View source) {
    // Kept so unbind can null the same dialog's fields later.
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txtComment'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCommonInput target = this.target;
    // The target is cleared before its fields, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtInput = null;
    target.txtComment = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
