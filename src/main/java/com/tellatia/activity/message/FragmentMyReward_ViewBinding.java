/*
 * Wires the views of a FragmentMyReward into its fields through Butter Knife: the constructor
 * looks up four required views by id in the inflated layout and casts each to its field's type,
 * and unbind releases them again. The binder holds the target only until unbind, which can run
 * once.
 */
package com.tellatia.activity.message;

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

public class FragmentMyReward_ViewBinding implements Unbinder {
  private FragmentMyReward target;

  @UiThread
  public FragmentMyReward_ViewBinding(FragmentMyReward target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or has the wrong type, since all four
    // views are required.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyReward target = this.target;
    // A second unbind finds the target already nulled and throws, so callers must unbind at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
