/*
 * Connects the six view fields of FragmentTribeMembers to views in its inflated layout by id and
 * sets them back to null in unbind.
 */
package com.tellatia.activity.tribe;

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

public class FragmentTribeMembers_ViewBinding implements Unbinder {
  /**
   * Set while the binding is active; null after unbind marks it as released.
   */
  private FragmentTribeMembers target;

  @UiThread
  public FragmentTribeMembers_ViewBinding(FragmentTribeMembers target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type to exist, otherwise it throws and
    // onCreateView does not complete. The quoted text names the field in that error.
    target.monIndicator = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'monIndicator'", MonIndicator.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'recyclerView'", RecyclerView.class);
    target.txtGoTop = Utils.findRequiredViewAsType(source, R.id.txt_go_top, "field 'txtGoTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTribeMembers target = this.target;
    // A second unbind call throws, so onDestroyView must unbind each binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monIndicator = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.txtGoTop = null;
  }
}
