/*
 * Connects the six view fields of FragmentNetRedInviteCode to their ids in the inflated layout and
 * sets them all back to null on unbind. The nulled txtCode is what the fragment's posted updates
 * check to learn that the views are gone.
 */
package com.tellatia.activity.mine.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentNetRedInviteCode_ViewBinding implements Unbinder {
  private FragmentNetRedInviteCode target;

  @UiThread
  public FragmentNetRedInviteCode_ViewBinding(FragmentNetRedInviteCode target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so every id here
    // must stay in the layout with a matching view class.
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.fancy_button_message, "field 'txtAdd'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'txtCode'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'txtTime'", TextView.class);
    target.txtCopyCode = Utils.findRequiredViewAsType(source, R.id.code_copy, "field 'txtCopyCode'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'txtStatus'", TextView.class);
    target.btnDisable = Utils.findRequiredViewAsType(source, R.id.fancy_button_disable, "field 'btnDisable'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNetRedInviteCode target = this.target;
    // The target reference is cleared just below, so calling unbind twice fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAdd = null;
    // InviteCodeUpdater.run checks this field for null before writing to any view.
    target.txtCode = null;
    target.txtTime = null;
    target.txtCopyCode = null;
    target.txtStatus = null;
    target.btnDisable = null;
  }
}
