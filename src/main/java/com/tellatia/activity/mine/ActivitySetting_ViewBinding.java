/*
 * Butter Knife binding for ActivitySetting: the constructor fills its nine view fields from the
 * inflated layout, and unbind nulls the same nine. The four row views are looked up untyped as
 * View, and the buttons, back image and tip text are looked up with a type check.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivitySetting_ViewBinding implements Unbinder {
  private ActivitySetting target;

  @UiThread
  public ActivitySetting_ViewBinding(ActivitySetting target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a wrong widget class throws at bind time with
    // the quoted field name in the message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnDestoryAccount = Utils.findRequiredViewAsType(source, R.id.btn_destory_account, "field 'btnDestoryAccount'", Button.class);
    target.btnLoginChange = Utils.findRequiredViewAsType(source, R.id.btn_login_change, "field 'btnLoginChange'", Button.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    target.viewAccountBinder = Utils.findRequiredView(source, R.id.view_account_binder, "field 'viewAccountBinder'");
    target.viewAbout = Utils.findRequiredView(source, R.id.view_about, "field 'viewAbout'");
    target.viewUpgrade = Utils.findRequiredView(source, R.id.view_upgrade, "field 'viewUpgrade'");
    target.viewContactUS = Utils.findRequiredView(source, R.id.view_contact_us, "field 'viewContactUS'");
    target.txtUpdateTips = Utils.findRequiredViewAsType(source, R.id.txt_update_tips, "field 'txtUpdateTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySetting target = this.target;
    // Unbinding twice throws because target is already null. It is cleared before the views, so
    // the binding holds no reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnDestoryAccount = null;
    target.btnLoginChange = null;
    target.btnLogout = null;
    target.viewAccountBinder = null;
    target.viewAbout = null;
    target.viewUpgrade = null;
    target.viewContactUS = null;
    target.txtUpdateTips = null;
  }
}
