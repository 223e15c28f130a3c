/*
 * Fills the twelve view fields of ActivityMineCash from the given root view and clears them again
 * in unbind. The constructor writes each field directly, which is why those fields are
 * package-visible rather than private. After unbind the activity no longer holds references to its
 * views.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMineCash_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ActivityMineCash target;

  @UiThread
  public ActivityMineCash_ViewBinding(ActivityMineCash target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'btnHistory'", Button.class);
    // These two are looked up as plain View, so any view type under that id is accepted.
    target.viewZhifubao = Utils.findRequiredView(source, R.id.view_zhifubao, "field 'viewZhifubao'");
    target.viewWeixin = Utils.findRequiredView(source, R.id.view_weixin, "field 'viewWeixin'");
    target.txtZhifubao = Utils.findRequiredViewAsType(source, R.id.txt_zhifubao, "field 'txtZhifubao'", TextView.class);
    target.txtWeixin = Utils.findRequiredViewAsType(source, R.id.txt_weixin, "field 'txtWeixin'", TextView.class);
    target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'edtNickname'", EditText.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtMoneyNum = Utils.findRequiredViewAsType(source, R.id.edt_moneyNum, "field 'edtMoneyNum'", EditText.class);
    target.txtRestMoney = Utils.findRequiredViewAsType(source, R.id.txt_rest_money, "field 'txtRestMoney'", TextView.class);
    target.viewCashAll = Utils.findRequiredView(source, R.id.view_cash_all, "field 'viewCashAll'");
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineCash target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any ActivityMineCash method that touches these fields would throw a
    // NullPointerException.
    target.imgBack = null;
    target.btnHistory = null;
    target.viewZhifubao = null;
    target.viewWeixin = null;
    target.txtZhifubao = null;
    target.txtWeixin = null;
    target.edtNickname = null;
    target.edtAccount = null;
    target.edtMoneyNum = null;
    target.txtRestMoney = null;
    target.viewCashAll = null;
    target.btnSubmit = null;
  }
}
