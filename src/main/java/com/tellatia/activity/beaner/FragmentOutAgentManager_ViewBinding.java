/*
 * Fills five view fields of FragmentOutAgentManager from a view by id, including a MonIndicator,
 * and nulls them again on unbind. It follows the same pattern as FragmentOutAgentList's binding.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.tellatia.views.monindicator.MonIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentOutAgentManager_ViewBinding implements Unbinder {
  private FragmentOutAgentManager target;

  @UiThread
  public FragmentOutAgentManager_ViewBinding(FragmentOutAgentManager target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the requested type, so all
    // five views must be present in the source view.
    target.monIndicator = Utils.findRequiredViewAsType(source, R.id.id_monIndicator, "field 'monIndicator'", MonIndicator.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.id_txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.id_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOutAgentManager target = this.target;
    // Clearing the target first makes any later unbind call throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monIndicator = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
