/*
 * Fills the view fields of DialogUploadProgress from a source view by id and clears them again on
 * unbind, so the dialog can reach its widgets without looking them up itself.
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

public class DialogUploadProgress_ViewBinding implements Unbinder {
  private DialogUploadProgress target;

  @UiThread
  public DialogUploadProgress_ViewBinding(DialogUploadProgress target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks any of these ids, or has the wrong widget
    // type, fails here rather than leaving a null field.
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    target.viewProgress = Utils.findRequiredView(source, R.id.view_progress, "field 'viewProgress'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.viewError = Utils.findRequiredView(source, R.id.view_error, "field 'viewError'");
    target.txtRetry = Utils.findRequiredViewAsType(source, R.id.txt_retry, "field 'txtRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogUploadProgress target = this.target;
    // Clearing target before nulling the fields makes unbind work once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfo = null;
    target.btnClose = null;
    target.viewProgress = null;
    target.progressBar = null;
    target.viewError = null;
    target.txtRetry = null;
  }
}
