/*
 * Butter Knife binding that fills ActivityMineCharge's back image, submit button, list and balance
 * text from the inflated layout, and clears them again on unbind. The constructor must run after
 * the layout is inflated, and unbind may run only once.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMineCharge_ViewBinding implements Unbinder {
  private ActivityMineCharge target;

  @UiThread
  public ActivityMineCharge_ViewBinding(ActivityMineCharge target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtRestMoney = Utils.findRequiredViewAsType(source, R.id.txt_rest_money, "field 'txtRestMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineCharge target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnSubmit = null;
    target.recyclerView = null;
    target.txtRestMoney = null;
  }
}
