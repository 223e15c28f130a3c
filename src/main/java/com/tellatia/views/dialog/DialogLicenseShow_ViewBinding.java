/*
 * Binds the two tab texts, the WebView and the two buttons of a DialogLicenseShow.
 * DialogLicenseShow relies on this class through ButterKnife.bind before it touches any of these
 * fields. Every view is required, so a layout lacking one throws during the dialog's constructor.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogLicenseShow_ViewBinding implements Unbinder {
  private DialogLicenseShow target;

  @UiThread
  public DialogLicenseShow_ViewBinding(DialogLicenseShow target, View source) {
    this.target = target;

    target.txtLicenseRegister = Utils.findRequiredViewAsType(source, R.id.txt_license_register, "field 'txtLicenseRegister'", TextView.class);
    target.txtLicensePrivate = Utils.findRequiredViewAsType(source, R.id.txt_license_private, "field 'txtLicensePrivate'", TextView.class);
    // The WebView must be an android.webkit.WebView, or this cast check throws before setupWebView
    // can use it.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogLicenseShow target = this.target;
    // After one unbind, target is null and a second call throws; the dialog's fields are nulled
    // after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLicenseRegister = null;
    target.txtLicensePrivate = null;
    target.webView = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
