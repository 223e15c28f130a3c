/*
 * Copies three views from an inflated layout into a DialogInvitePushSetting: a title text and
 * cancel and OK buttons. Later it clears them through unbind. The constructor looks up every view
 * at once, so a layout missing any of these ids fails at bind time rather than on first use.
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

public class DialogInvitePushSetting_ViewBinding implements Unbinder {
  private DialogInvitePushSetting target;

  @UiThread
  public DialogInvitePushSetting_ViewBinding(DialogInvitePushSetting target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogInvitePushSetting target = this.target;
    // A second call to unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
