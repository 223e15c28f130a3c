/*
 * Binds LoginActivity's title, two licence texts, the two login images with their tip texts, and
 * the phone frame to views found by id under a given root, then clears them again. The constructor
 * must run after the layout exists, because each lookup is required and Butter Knife's Utils
 * throws when an id is missing or has the wrong type. unbind may be called only once per binding.
 */
package com.tellatia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // The target is kept so that unbind can null the same fields later.
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtLicenseRegister = Utils.findRequiredViewAsType(source, R.id.licence_register, "field 'txtLicenseRegister'", TextView.class);
    target.txtLicensePrivate = Utils.findRequiredViewAsType(source, R.id.licence_private, "field 'txtLicensePrivate'", TextView.class);
    target.imgLoginWeixin = Utils.findRequiredViewAsType(source, R.id.login_weixin, "field 'imgLoginWeixin'", ImageView.class);
    target.imgLoginQQ = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'imgLoginQQ'", ImageView.class);
    target.txtWeixin = Utils.findRequiredViewAsType(source, R.id.tips_weixin, "field 'txtWeixin'", TextView.class);
    target.txtQQ = Utils.findRequiredViewAsType(source, R.id.tips_qq, "field 'txtQQ'", TextView.class);
    // framePhone is bound as a plain View, so unlike the fields above its type is not checked.
    target.framePhone = Utils.findRequiredView(source, R.id.frame_phone, "field 'framePhone'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The reference is nulled before the fields are, so a second unbind on the same binding throws
    // here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtLicenseRegister = null;
    target.txtLicensePrivate = null;
    target.imgLoginWeixin = null;
    target.imgLoginQQ = null;
    target.txtWeixin = null;
    target.txtQQ = null;
    target.framePhone = null;
  }
}
