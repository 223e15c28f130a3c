/*
 * Fills and clears the view fields of ActivityAgentLeader for ButterKnife. The constructor, marked
 * for the UI thread, looks each view up by id in source and writes it straight into the activity's
 * package-private fields. The typed lookups also cast to the declared widget class. unbind nulls
 * the same fields and drops the target, and a second unbind throws IllegalStateException.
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

public class ActivityAgentLeader_ViewBinding implements Unbinder {
  private ActivityAgentLeader target;

  @UiThread
  public ActivityAgentLeader_ViewBinding(ActivityAgentLeader target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the layout lacks the id or
    // the view has another type, so the layout and this field list must change together.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnRoleReadme = Utils.findRequiredViewAsType(source, R.id.btnRoleReadme, "field 'btnRoleReadme'", Button.class);
    target.txtNumMans = Utils.findRequiredViewAsType(source, R.id.txtNumMans, "field 'txtNumMans'", TextView.class);
    target.txtNumReward = Utils.findRequiredViewAsType(source, R.id.txtNumReward, "field 'txtNumReward'", TextView.class);
    target.viewNumMans = Utils.findRequiredView(source, R.id.viewNumMans, "field 'viewNumMans'");
    target.viewNumReward = Utils.findRequiredView(source, R.id.viewNumReward, "field 'viewNumReward'");
    target.viewInviteCode = Utils.findRequiredView(source, R.id.viewInviteCode, "field 'viewInviteCode'");
    target.viewInviteProg = Utils.findRequiredView(source, R.id.viewInviteProg, "field 'viewInviteProg'");
    target.viewInviteLetter = Utils.findRequiredView(source, R.id.viewInviteLetter, "field 'viewInviteLetter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAgentLeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnRoleReadme = null;
    target.txtNumMans = null;
    target.txtNumReward = null;
    target.viewNumMans = null;
    target.viewNumReward = null;
    target.viewInviteCode = null;
    target.viewInviteProg = null;
    target.viewInviteLetter = null;
  }
}
