/*
 * Connects DialogMessageSetting's eight view fields to the views in its layout and clears them
 * again. The constructor looks up each id under source and writes the match straight into the
 * target's package-visible field. unbind nulls the same fields and may run only once.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tellatia.R;

public class DialogMessageSetting_ViewBinding implements Unbinder {
  private DialogMessageSetting target;

  @UiThread
  public DialogMessageSetting_ViewBinding(DialogMessageSetting target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted text names the field in that failure.
    target.btnCancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.txtChkChat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_chk_chat, "field 'txtChkChat'", TextView.class);
    target.txtChkVistor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_chk_visitor, "field 'txtChkVistor'", TextView.class);
    target.txtChkBlogMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_chk_blog_msg, "field 'txtChkBlogMsg'", TextView.class);
    target.txtChkBlogPraise = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_chk_blog_praise, "field 'txtChkBlogPraise'", TextView.class);
    target.txtChkSystem = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_chk_system, "field 'txtChkSystem'", TextView.class);
    target.txtChkChannelMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_chk_channel_msg, "field 'txtChkChannelMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMessageSetting target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.txtChkChat = null;
    target.txtChkVistor = null;
    target.txtChkBlogMsg = null;
    target.txtChkBlogPraise = null;
    target.txtChkSystem = null;
    target.txtChkChannelMsg = null;
  }
}
