/*
 * Binds the invite-code page's views: the constructor looks up three views by id and stores them
 * in the activity's fields. unbind nulls those fields and rejects a second call. imgBack is
 * fetched as a plain View, without a type check.
 */
package com.tellatia.activity.acts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMerchanCodePage_ViewBinding implements Unbinder {
  private ActivityMerchanCodePage target;

  @UiThread
  public ActivityMerchanCodePage_ViewBinding(ActivityMerchanCodePage target, View source) {
    this.target = target;

    // There is no type argument here, so any view with this id is accepted.
    target.imgBack = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.edtAskCode = Utils.findRequiredViewAsType(source, R.id.edt_ask_code, "field 'edtAskCode'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMerchanCodePage target = this.target;
    // Throws if the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.edtAskCode = null;
    target.btnCommit = null;
  }
}
