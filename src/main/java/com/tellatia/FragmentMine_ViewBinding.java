/*
 * Connects FragmentMine's view fields to the views of its layout, and later releases them. The
 * constructor looks up each id under source and writes the view into the matching field of target.
 * unbind then nulls the same fields and drops target, so it can run only once per binding. Lookups
 * through Utils throw when an id is absent, so the layout given as source must hold every id
 * listed here.
 */
package com.tellatia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.views.TextViewStatus;

/**
 * Binds FragmentMine's @BindView fields (ButterKnife's generated form).
 */
public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private FragmentMine target;

  /**
   * Must run on the main thread after the layout is inflated; the quoted field names only label
   * the error that a failed lookup raises.
   */
  @UiThread
  public FragmentMine_ViewBinding(FragmentMine target, View source) {
    this.target = target;

    // The AsType lookups also check the class of the found view, and fail when it is not the
    // TextView or ImageView given.
    target.txtUser = Utils.findRequiredViewAsType(source, R.id.transaction_mine_info_username, "field 'txtUser'", TextView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.transaction_mine_info_userid, "field 'txtId'", TextView.class);
    target.txtLabelId = Utils.findRequiredViewAsType(source, R.id.transaction_mine_info_userid_label, "field 'txtLabelId'", TextView.class);
    target.txtSignature = Utils.findRequiredViewAsType(source, R.id.transaction_mine_info_usersignature, "field 'txtSignature'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.transaction_mine_info_avatar, "field 'imgHead'", ImageView.class);
    target.txtEditInfo = Utils.findRequiredViewAsType(source, R.id.transaction_mine_info_setting, "field 'txtEditInfo'", TextView.class);
    // The four wealth and popularity counters are bound as TextViewStatus, not as plain TextView.
    target.txtNumDoupiao = Utils.findRequiredViewAsType(source, R.id.transaction_mine_wealth_coldcoin_amount, "field 'txtNumDoupiao'", TextViewStatus.class);
    target.txtNumDoujiao = Utils.findRequiredViewAsType(source, R.id.transaction_mine_wealth_coin_amount, "field 'txtNumDoujiao'", TextViewStatus.class);
    target.txtNumDoubi = Utils.findRequiredViewAsType(source, R.id.transaction_mine_wealth_jingmi_amount, "field 'txtNumDoubi'", TextViewStatus.class);
    target.txtNumPopular = Utils.findRequiredViewAsType(source, R.id.transaction_mine_info_popularity_numbers, "field 'txtNumPopular'", TextViewStatus.class);
    // Rows and labels bound with findRequiredView are taken as plain View, with no class check.
    target.viewNumPopular = Utils.findRequiredView(source, R.id.transaction_mine_info_popularity_labels, "field 'viewNumPopular'");
    target.viewPerson = Utils.findRequiredView(source, R.id.transaction_mine_accountpage_personal, "field 'viewPerson'");
    target.viewSetting = Utils.findRequiredView(source, R.id.transaction_mine_item_setting, "field 'viewSetting'");
    // txtSettingLabel is bound as a plain View, with no TextView check, to the setting row's
    // newversion_tips id.
    target.txtSettingLabel = Utils.findRequiredView(source, R.id.transaction_mine_item_setting_newversion_tips, "field 'txtSettingLabel'");
    target.viewShop = Utils.findRequiredView(source, R.id.transaction_mine_item_shopping, "field 'viewShop'");
    target.viewWallet = Utils.findRequiredView(source, R.id.transaction_mine_item_wallet, "field 'viewWallet'");
    target.viewCharge = Utils.findRequiredView(source, R.id.transaction_mine_item_mine_money_charge, "field 'viewCharge'");
    target.viewAuthPlatform = Utils.findRequiredView(source, R.id.transaction_mine_item_verifyplatform, "field 'viewAuthPlatform'");
    target.viewAuthGame = Utils.findRequiredView(source, R.id.transaction_mine_item_verifygame, "field 'viewAuthGame'");
    target.viewSearch = Utils.findRequiredView(source, R.id.transaction_activity_mine_item_user_search, "field 'viewSearch'");
    target.viewExchange = Utils.findRequiredView(source, R.id.transaction_mine_item_mine_money_exchange, "field 'viewExchange'");
    target.viewCustomer = Utils.findRequiredView(source, R.id.transaction_mine_item_customer, "field 'viewCustomer'");
    target.viewInnerAgent = Utils.findRequiredView(source, R.id.transaction_mine_item_agent_inner, "field 'viewInnerAgent'");
    target.viewStarFinder = Utils.findRequiredView(source, R.id.transaction_mine_item_starfinder, "field 'viewStarFinder'");
    target.viewNetRed = Utils.findRequiredView(source, R.id.transaction_mine_item_net_red, "field 'viewNetRed'");
    target.viewMaster = Utils.findRequiredView(source, R.id.transaction_mine_item_master, "field 'viewMaster'");
    target.viewAuthActor = Utils.findRequiredView(source, R.id.transaction_mine_authenication_actor, "field 'viewAuthActor'");
    target.txtAuthActor = Utils.findRequiredViewAsType(source, R.id.transaction_mine_authenication_actor_status, "field 'txtAuthActor'", TextView.class);
    // The order and service rows use ids outside the transaction_mine prefix that the other views
    // share.
    target.viewOrder = Utils.findRequiredView(source, R.id.mine_item_order, "field 'viewOrder'");
    target.viewService = Utils.findRequiredView(source, R.id.mine_item_service, "field 'viewService'");
  }

  /**
   * Clears every field the constructor set so the fragment's views can be released; call it at
   * most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMine target = this.target;
    // A second unbind fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first marks this binding as spent for any later call.
    this.target = null;

    // Nulls the fields in the same order as the constructor's lookups; a field added there needs a
    // matching line here.
    target.txtUser = null;
    target.txtId = null;
    target.txtLabelId = null;
    target.txtSignature = null;
    target.imgHead = null;
    target.txtEditInfo = null;
    target.txtNumDoupiao = null;
    target.txtNumDoujiao = null;
    target.txtNumDoubi = null;
    target.txtNumPopular = null;
    target.viewNumPopular = null;
    target.viewPerson = null;
    target.viewSetting = null;
    target.txtSettingLabel = null;
    target.viewShop = null;
    target.viewWallet = null;
    target.viewCharge = null;
    target.viewAuthPlatform = null;
    target.viewAuthGame = null;
    target.viewSearch = null;
    target.viewExchange = null;
    target.viewCustomer = null;
    target.viewInnerAgent = null;
    target.viewStarFinder = null;
    target.viewNetRed = null;
    target.viewMaster = null;
    target.viewAuthActor = null;
    target.txtAuthActor = null;
    // Only the references are dropped; the views themselves are not changed.
    target.viewOrder = null;
    target.viewService = null;
  }
}
