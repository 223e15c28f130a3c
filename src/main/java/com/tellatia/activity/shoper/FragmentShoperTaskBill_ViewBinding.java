/*
 * Binds the fragment's three views by id and clears them again, in the ButterKnife style. The
 * constructor looks up each id in the inflated view and assigns it into the fragment's
 * package-visible fields. findRequiredViewAsType throws if an id is missing or has the wrong type.
 * unbind nulls the fields so the fragment no longer holds the views.
 */
package com.tellatia.activity.shoper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tellatia.R;

public class FragmentShoperTaskBill_ViewBinding implements Unbinder {
  private FragmentShoperTaskBill target;

  @UiThread
  public FragmentShoperTaskBill_ViewBinding(FragmentShoperTaskBill target, View source) {
    this.target = target;

    target.txtBillYes = Utils.findRequiredViewAsType(source, R.id.lay_yes_bill_num, "field 'txtBillYes'", TextView.class);
    target.txtBillNo = Utils.findRequiredViewAsType(source, R.id.lay_no_bill_num, "field 'txtBillNo'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bill_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentShoperTaskBill target = this.target;
    // A second unbind finds target already cleared by the line below and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBillYes = null;
    target.txtBillNo = null;
    target.swipeRefreshLayout = null;
  }
}
