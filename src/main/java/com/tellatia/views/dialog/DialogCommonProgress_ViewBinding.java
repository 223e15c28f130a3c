/*
 * Connects a DialogCommonProgress to its layout. The constructor finds the three buttons, the
 * progress bar and the message text by id and assigns them to the dialog's fields, and unbind
 * nulls them. Each lookup throws if the id is missing or has the wrong view type. Calling unbind
 * twice throws IllegalStateException.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogCommonProgress_ViewBinding implements Unbinder {
  private DialogCommonProgress target;

  @UiThread
  public DialogCommonProgress_ViewBinding(DialogCommonProgress target, View source) {
    this.target = target;

    target.btnL = Utils.findRequiredViewAsType(source, R.id.btn_l, "field 'btnL'", Button.class);
    target.btnM = Utils.findRequiredViewAsType(source, R.id.btn_m, "field 'btnM'", Button.class);
    target.btnR = Utils.findRequiredViewAsType(source, R.id.btn_r, "field 'btnR'", Button.class);
    // The field is progressBar, but the layout id it comes from is pro_progress.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pro_progress, "field 'progressBar'", ProgressBar.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCommonProgress target = this.target;
    // The target is cleared first, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnL = null;
    target.btnM = null;
    target.btnR = null;
    target.progressBar = null;
    target.txtMsg = null;
  }
}
