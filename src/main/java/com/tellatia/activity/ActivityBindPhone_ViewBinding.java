/*
 * Copies each view of the inflated ActivityBindPhone layout into the matching field of the target
 * by resource id, and nulls those fields again on unbind. ButterKnife.bind creates it from
 * onCreate, and findRequiredViewAsType throws if a view is missing or has the wrong type. The
 * thrown message names the field that failed.
 */
package com.tellatia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityBindPhone_ViewBinding implements Unbinder {
  /**
   * This stays non-null until unbind, and it marks whether the bindings are still live.
   */
  private ActivityBindPhone target;

  @UiThread
  public ActivityBindPhone_ViewBinding(ActivityBindPhone target, View source) {
    this.target = target;

    // Each lookup fails fast, so a missing id stops creation before any later field is assigned.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnLocat = Utils.findRequiredViewAsType(source, R.id.btnLocat, "field 'btnLocat'", Button.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtCheckCode = Utils.findRequiredViewAsType(source, R.id.edtCheckCode, "field 'edtCheckCode'", EditText.class);
    target.btnAskCheckCode = Utils.findRequiredViewAsType(source, R.id.btnAskCheckCode, "field 'btnAskCheckCode'", Button.class);
    target.edtPassword1 = Utils.findRequiredViewAsType(source, R.id.edtPassword1, "field 'edtPassword1'", EditText.class);
    target.edtPassword2 = Utils.findRequiredViewAsType(source, R.id.edtPassword2, "field 'edtPassword2'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBindPhone target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated call hits the check
    // above.
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnLocat = null;
    target.edtPhone = null;
    target.edtCheckCode = null;
    target.btnAskCheckCode = null;
    target.edtPassword1 = null;
    target.edtPassword2 = null;
    target.btnCommit = null;
  }
}
