/*
 * Connects FragmentHall's view fields to the views in its inflated layout, and disconnects them
 * again. The constructor looks up each id in the source view and casts it, failing if a view is
 * missing or of the wrong type. unbind, reached through the Unbinder that
 * FragmentHall.onDestroyView calls, sets the fields back to null.
 */
package com.tellatia.activity.room;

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

public class FragmentHall_ViewBinding implements Unbinder {
  private FragmentHall target;

  @UiThread
  public FragmentHall_ViewBinding(FragmentHall target, View source) {
    this.target = target;

    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.txtLoger = Utils.findRequiredViewAsType(source, R.id.txtLoger, "field 'txtLoger'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The RecyclerView field is filled from the list_view id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHall target = this.target;
    // A second unbind throws, because the target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfo = null;
    target.txtLoger = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
