/*
 * Copies the views of the ActivityBind layout into that activity's fields by resource id and
 * clears them again on unbind. ButterKnife.bind creates it from onCreate. Each lookup throws if
 * its view is absent, and typed lookups also throw on a wrong widget class.
 */
package com.tellatia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityBind_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, and it acts as the live-binding flag.
   */
  private ActivityBind target;

  @UiThread
  public ActivityBind_ViewBinding(ActivityBind target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // The three rows are fetched as plain View with no type check, so any widget class in the
    // layout is accepted.
    target.viewBindPhone = Utils.findRequiredView(source, R.id.viewBindPhone, "field 'viewBindPhone'");
    target.viewBindWx = Utils.findRequiredView(source, R.id.viewBindWx, "field 'viewBindWx'");
    target.viewBindQq = Utils.findRequiredView(source, R.id.viewBindQq, "field 'viewBindQq'");
    // A view with this id that is not a TextView makes creation throw before the remaining fields
    // are set.
    target.txtBindInfoPhone = Utils.findRequiredViewAsType(source, R.id.txtBindInfoPhone, "field 'txtBindInfoPhone'", TextView.class);
    target.txtBindInfoWx = Utils.findRequiredViewAsType(source, R.id.txtBindInfoWx, "field 'txtBindInfoWx'", TextView.class);
    target.txtBindInfoQq = Utils.findRequiredViewAsType(source, R.id.txtBindInfoQq, "field 'txtBindInfoQq'", TextView.class);
    target.imgBindPhone = Utils.findRequiredViewAsType(source, R.id.imgBindPhone, "field 'imgBindPhone'", ImageView.class);
    target.imgBindWx = Utils.findRequiredViewAsType(source, R.id.imgBindWx, "field 'imgBindWx'", ImageView.class);
    target.imgBindQq = Utils.findRequiredViewAsType(source, R.id.imgBindQq, "field 'imgBindQq'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBind target = this.target;
    // Calling unbind twice throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches a repeated call.
    this.target = null;

    target.imgBack = null;
    target.viewBindPhone = null;
    target.viewBindWx = null;
    target.viewBindQq = null;
    target.txtBindInfoPhone = null;
    target.txtBindInfoWx = null;
    target.txtBindInfoQq = null;
    target.imgBindPhone = null;
    target.imgBindWx = null;
    target.imgBindQq = null;
  }
}
