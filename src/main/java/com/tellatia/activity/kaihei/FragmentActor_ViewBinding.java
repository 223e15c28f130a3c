/*
 * Connects FragmentActor's seven view fields to the views under the inflated root and clears them
 * again. Each lookup fails with an IllegalStateException naming the field when the id is missing
 * or the view has another type; viewActor is only looked up, not cast, so any View fits. unbind
 * nulls the same fields once, and a second call throws.
 */
package com.tellatia.activity.kaihei;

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

public class FragmentActor_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state is what makes a repeated
   * unbind throw.
   */
  private FragmentActor target;

  @UiThread
  public FragmentActor_ViewBinding(FragmentActor target, View source) {
    this.target = target;

    target.viewActor = Utils.findRequiredView(source, R.id.fragment_actor, "field 'viewActor'");
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.fragment_actor_add, "field 'txtAdd'", TextView.class);
    target.recyclerViewUser = Utils.findRequiredViewAsType(source, R.id.fragment_actor_recycleviewuser, "field 'recyclerViewUser'", RecyclerView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.fragment_actor_tips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_actor_refreshlayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_actor_swipelayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_actor_recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentActor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewActor = null;
    target.txtAdd = null;
    target.recyclerViewUser = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
