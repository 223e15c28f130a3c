/*
 * Butter Knife binding for ActivityMineInvites: the constructor assigns each of its view fields
 * from the inflated layout, and unbind sets them all back to null. viewMyInvites, txtReadme and
 * frameContents are taken as plain View, and the rest are cast to their widget types.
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

public class ActivityMineInvites_ViewBinding implements Unbinder {
  private ActivityMineInvites target;

  @UiThread
  public ActivityMineInvites_ViewBinding(ActivityMineInvites target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the error names the field from the quoted text. Every lookup here is required, so a
    // layout missing any of these ids fails at bind time.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnAdviser = Utils.findRequiredViewAsType(source, R.id.btn_adviser, "field 'btnAdviser'", Button.class);
    target.txtNumInvites = Utils.findRequiredViewAsType(source, R.id.txt_num_invites, "field 'txtNumInvites'", TextView.class);
    // findRequiredView skips the type check, which fits fields declared as plain View.
    target.viewMyInvites = Utils.findRequiredView(source, R.id.view_my_invites, "field 'viewMyInvites'");
    target.txtReadme = Utils.findRequiredView(source, R.id.txt_readme, "field 'txtReadme'");
    target.txtMoreReward = Utils.findRequiredViewAsType(source, R.id.txt_more_reward, "field 'txtMoreReward'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt5, "field 'txt5'", TextView.class);
    target.txt6 = Utils.findRequiredViewAsType(source, R.id.txt6, "field 'txt6'", TextView.class);
    target.txt7 = Utils.findRequiredViewAsType(source, R.id.txt7, "field 'txt7'", TextView.class);
    target.txt8 = Utils.findRequiredViewAsType(source, R.id.txt8, "field 'txt8'", TextView.class);
    target.txt9 = Utils.findRequiredViewAsType(source, R.id.txt9, "field 'txt9'", TextView.class);
    target.txt10 = Utils.findRequiredViewAsType(source, R.id.txt10, "field 'txt10'", TextView.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // second unbind throws IllegalStateException instead of touching the activity again.
    ActivityMineInvites target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnAdviser = null;
    target.txtNumInvites = null;
    target.viewMyInvites = null;
    target.txtReadme = null;
    target.txtMoreReward = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
    target.txt6 = null;
    target.txt7 = null;
    target.txt8 = null;
    target.txt9 = null;
    target.txt10 = null;
    target.frameContents = null;
  }
}
