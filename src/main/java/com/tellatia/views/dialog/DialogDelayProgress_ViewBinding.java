/*
 * Connects a DialogDelayProgress to its layout. The constructor assigns a delay-time TextView, a
 * close Button, and progress and error views found by id, and unbind nulls all four fields. Each
 * lookup throws when its id is missing. A second unbind throws IllegalStateException.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogDelayProgress_ViewBinding implements Unbinder {
  private DialogDelayProgress target;

  @UiThread
  public DialogDelayProgress_ViewBinding(DialogDelayProgress target, View source) {
    this.target = target;

    target.txtDelayTime = Utils.findRequiredViewAsType(source, R.id.txt_delay_time, "field 'txtDelayTime'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    // findRequiredView applies no type check, so any kind of view under these ids fits
    // viewProgress and viewError.
    target.viewProgress = Utils.findRequiredView(source, R.id.view_progress, "field 'viewProgress'");
    target.viewError = Utils.findRequiredView(source, R.id.view_error, "field 'viewError'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDelayProgress target = this.target;
    // The target is cleared before its fields, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDelayTime = null;
    target.btnClose = null;
    target.viewProgress = null;
    target.viewError = null;
  }
}
