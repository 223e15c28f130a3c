/*
 * Connects DialogMediumGratuity's view fields to views in its layout by id, and clears them on
 * unbind. Each lookup is required and type-checked, so a layout without one of these ids fails
 * when the binding is made.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogMediumGratuity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DialogMediumGratuity target;

  @UiThread
  public DialogMediumGratuity_ViewBinding(DialogMediumGratuity target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.edtCurrent = Utils.findRequiredViewAsType(source, R.id.edt_current, "field 'edtCurrent'", EditText.class);
    // The radio fields are bound by id: rb_byCoupon goes to radioByDoubao, the type-2 option, and
    // rb_byMoney goes to radioByDoubi, the type-0 option.
    target.radioByDoubao = Utils.findRequiredViewAsType(source, R.id.rb_byCoupon, "field 'radioByDoubao'", RadioButton.class);
    target.radioByDoubi = Utils.findRequiredViewAsType(source, R.id.rb_byMoney, "field 'radioByDoubi'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMediumGratuity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.edtCurrent = null;
    target.radioByDoubao = null;
    target.radioByDoubi = null;
  }
}
