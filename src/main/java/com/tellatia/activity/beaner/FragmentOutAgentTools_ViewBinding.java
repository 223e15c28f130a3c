/*
 * Fills the fragment's package-private view fields for ButterKnife. The constructor looks up each
 * view by id in the inflated layout and stores it in the target fragment, and unbind nulls the
 * same fields. The fragment keeps this object as its Unbinder and calls unbind from onDestroyView.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentOutAgentTools_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, so it also marks whether the bindings are still live.
   */
  private FragmentOutAgentTools target;

  @UiThread
  public FragmentOutAgentTools_ViewBinding(FragmentOutAgentTools target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the layout lacks the id, so the view must
    // exist in fragment_out_agent_tools.
    target.viewMoneyPanel = Utils.findRequiredView(source, 2131232669, "field 'viewMoneyPanel'");
    target.viewNumLevel = Utils.findRequiredView(source, 2131232689, "field 'viewNumLevel'");
    target.viewNumDoubao = Utils.findRequiredView(source, 2131232684, "field 'viewNumDoubao'");
    // The AsType variant also casts the view and fails if the view under that id is not a
    // TextView.
    target.txtNumLevel = Utils.findRequiredViewAsType(source, 2131232182, "field 'txtNumLevel'", TextView.class);
    target.txtNumDoubao = Utils.findRequiredViewAsType(source, 2131232169, "field 'txtNumDoubao'", TextView.class);
    target.viewActorInfo = Utils.findRequiredView(source, 2131232498, "field 'viewActorInfo'");
    target.viewAuthTribe = Utils.findRequiredView(source, 2131232523, "field 'viewAuthTribe'");
    target.viewLivingPush = Utils.findRequiredView(source, 2131232647, "field 'viewLivingPush'");
    target.viewAds = Utils.findRequiredView(source, 2131232508, "field 'viewAds'");
    target.viewVipIntro = Utils.findRequiredView(source, 2131232803, "field 'viewVipIntro'");
    target.viewValueServices = Utils.findRequiredView(source, 2131232801, "field 'viewValueServices'");
    target.viewTribeRole = Utils.findRequiredView(source, 2131232796, "field 'viewTribeRole'");
    target.viewGrowFans = Utils.findRequiredView(source, 2131232595, "field 'viewGrowFans'");
    target.viewGrowPopr = Utils.findRequiredView(source, 2131232597, "field 'viewGrowPopr'");
    target.viewGrowHot = Utils.findRequiredView(source, 2131232596, "field 'viewGrowHot'");
    target.viewInviteActor = Utils.findRequiredView(source, 2131232623, "field 'viewInviteActor'");
    target.viewStrategy = Utils.findRequiredView(source, 2131232773, "field 'viewStrategy'");
    target.viewRace = Utils.findRequiredView(source, 2131232729, "field 'viewRace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOutAgentTools target = this.target;
    // A second unbind fails fast instead of silently nulling an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated call hits the check
    // above.
    this.target = null;

    target.viewMoneyPanel = null;
    target.viewNumLevel = null;
    target.viewNumDoubao = null;
    target.txtNumLevel = null;
    target.txtNumDoubao = null;
    target.viewActorInfo = null;
    target.viewAuthTribe = null;
    target.viewLivingPush = null;
    target.viewAds = null;
    target.viewVipIntro = null;
    target.viewValueServices = null;
    target.viewTribeRole = null;
    target.viewGrowFans = null;
    target.viewGrowPopr = null;
    target.viewGrowHot = null;
    target.viewInviteActor = null;
    target.viewStrategy = null;
    target.viewRace = null;
  }
}
