/*
 * Attaches the four list views of FragmentNetredCustomerSample from its inflated layout to the
 * fragment's fields, and detaches them again when unbind is called.
 */
package com.tellatia.activity.beaner.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentNetredCustomerSample_ViewBinding implements Unbinder {
  private FragmentNetredCustomerSample target;

  @UiThread
  public FragmentNetredCustomerSample_ViewBinding(FragmentNetredCustomerSample target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; ButterKnife
    // throws if a required view is absent, so the layout must hold all four ids.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNetredCustomerSample target = this.target;
    // Keeping the target in a local and nulling the field first makes a second unbind fail at once
    // rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
