/*
 * Connects FragmentInviteLetter's view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in the source view; unbind nulls every field.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentInviteLetter_ViewBinding implements Unbinder {
  private FragmentInviteLetter target;

  @UiThread
  public FragmentInviteLetter_ViewBinding(FragmentInviteLetter target, View source) {
    this.target = target;

    // findRequiredView throws, naming the quoted field, when the id is missing from the layout.
    target.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    target.viewSharePanel = Utils.findRequiredView(source, R.id.viewSharePanel, "field 'viewSharePanel'");
    target.shareToWxChat = Utils.findRequiredView(source, R.id.shareToWxChat, "field 'shareToWxChat'");
    target.shareToWxFriend = Utils.findRequiredView(source, R.id.shareToWxFriend, "field 'shareToWxFriend'");
    target.shareToQqChat = Utils.findRequiredView(source, R.id.shareToQqChat, "field 'shareToQqChat'");
    target.shareToQqZone = Utils.findRequiredView(source, R.id.shareToQqZone, "field 'shareToQqZone'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInviteLetter target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.imgBackground = null;
    target.viewSharePanel = null;
    target.shareToWxChat = null;
    target.shareToWxFriend = null;
    target.shareToQqChat = null;
    target.shareToQqZone = null;
  }
}
