/*
 * Binds the fragment's layout views to its package-private fields when ButterKnife.bind creates
 * this object, and clears them again in unbind. Every lookup is required, so a layout missing one
 * of these ids fails at bind time with the field name in the message.
 */
package com.tellatia.activity.acts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentCommonMerchantTask_ViewBinding implements Unbinder {
  private FragmentCommonMerchantTask target;

  @UiThread
  public FragmentCommonMerchantTask_ViewBinding(FragmentCommonMerchantTask target, View source) {
    this.target = target;

    // Layout ids and field names differ: frame_detail fills frameContents and panel_cmd fills
    // viewPanel.
    target.frameContents = Utils.findRequiredView(source, R.id.frame_detail, "field 'frameContents'");
    target.viewPanel = Utils.findRequiredView(source, R.id.panel_cmd, "field 'viewPanel'");
    target.txtActReadme = Utils.findRequiredViewAsType(source, R.id.txt_act_readme, "field 'txtActReadme'", TextView.class);
    target.txtActDetail = Utils.findRequiredViewAsType(source, R.id.txt_act_detail, "field 'txtActDetail'", TextView.class);
    target.txtActSign = Utils.findRequiredViewAsType(source, R.id.txt_act_sign, "field 'txtActSign'", TextView.class);
    target.txtActBaoming = Utils.findRequiredViewAsType(source, R.id.txt_act_baoming, "field 'txtActBaoming'", TextView.class);
    // The txt_dou_manager view fills txtActDouboList, which is why onClick handles it under that
    // id.
    target.txtActDouboList = Utils.findRequiredViewAsType(source, R.id.txt_dou_manager, "field 'txtActDouboList'", TextView.class);
    target.txtActInvite = Utils.findRequiredViewAsType(source, R.id.txt_act_invite, "field 'txtActInvite'", TextView.class);
    target.viewAdPanel = Utils.findRequiredView(source, R.id.panel_ad, "field 'viewAdPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCommonMerchantTask target = this.target;
    // The target is cleared first, so a second unbind on the same instance throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameContents = null;
    target.viewPanel = null;
    target.txtActReadme = null;
    target.txtActDetail = null;
    target.txtActSign = null;
    target.txtActBaoming = null;
    target.txtActDouboList = null;
    target.txtActInvite = null;
    target.viewAdPanel = null;
  }
}
