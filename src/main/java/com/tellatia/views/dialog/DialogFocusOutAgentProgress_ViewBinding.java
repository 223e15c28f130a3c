/*
 * Butter Knife binder for the upload progress dialog. It looks up the two buttons, the sample
 * image, both progress bars, the content text and the retry link by id and fills the matching
 * dialog fields. unbind nulls them, and only once.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogFocusOutAgentProgress_ViewBinding implements Unbinder {
  private DialogFocusOutAgentProgress target;

  @UiThread
  public DialogFocusOutAgentProgress_ViewBinding(DialogFocusOutAgentProgress target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'btnReport'", Button.class);
    target.imgSample = Utils.findRequiredViewAsType(source, R.id.img_sample, "field 'imgSample'", ImageView.class);
    target.progressBarCircle = Utils.findRequiredViewAsType(source, R.id.progress_bar_circle, "field 'progressBarCircle'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    target.txtRetry = Utils.findRequiredViewAsType(source, R.id.txt_retry, "field 'txtRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFocusOutAgentProgress target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.btnReport = null;
    target.imgSample = null;
    target.progressBarCircle = null;
    target.progressBar = null;
    target.txtContent = null;
    target.txtRetry = null;
  }
}
