/*
 * Butter Knife binding that assigns ActivityMineIviteReward's back image and fragment container
 * from the layout and clears both on unbind. frameContents needs no type check because it is a
 * plain View.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMineIviteReward_ViewBinding implements Unbinder {
  private ActivityMineIviteReward target;

  @UiThread
  public ActivityMineIviteReward_ViewBinding(ActivityMineIviteReward target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineIviteReward target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.frameContents = null;
  }
}
