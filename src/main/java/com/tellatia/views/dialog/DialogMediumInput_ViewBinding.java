/*
 * Connects DialogMediumInput's view fields, including the min, max and current amount labels and
 * the cost label, to views in its layout by id, and clears them on unbind. Every lookup is
 * required and checked against the field's type.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogMediumInput_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a repeated unbind detectable.
   */
  private DialogMediumInput target;

  @UiThread
  public DialogMediumInput_ViewBinding(DialogMediumInput target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.txtMediumMin = Utils.findRequiredViewAsType(source, R.id.txt_medium_min, "field 'txtMediumMin'", TextView.class);
    target.txtMediumMax = Utils.findRequiredViewAsType(source, R.id.txt_medium_max, "field 'txtMediumMax'", TextView.class);
    // This label holds the amount that OK submits, so it must exist in the layout.
    target.txtMediumCur = Utils.findRequiredViewAsType(source, R.id.txt_medium_cur, "field 'txtMediumCur'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    target.txtCost = Utils.findRequiredViewAsType(source, R.id.txt_cost, "field 'txtCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMediumInput target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.seekBar = null;
    target.txtMediumMin = null;
    target.txtMediumMax = null;
    target.txtMediumCur = null;
    target.txtInfo = null;
    target.txtCost = null;
  }
}
