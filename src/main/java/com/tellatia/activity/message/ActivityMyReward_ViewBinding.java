/*
 * Binds ActivityMyReward's back image and reward frame to their layout ids, and nulls both in
 * unbind.
 */
package com.tellatia.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMyReward_ViewBinding implements Unbinder {
  private ActivityMyReward target;

  @UiThread
  public ActivityMyReward_ViewBinding(ActivityMyReward target, View source) {
    this.target = target;

    // A missing id throws during the lookup, and the quoted field text names the failing field in
    // that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.frameReward = Utils.findRequiredView(source, R.id.frame_rewards, "field 'frameReward'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMyReward target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.frameReward = null;
  }
}
