/*
 * Generated ButterKnife binding that fills FragmentTask's two view fields from the inflated
 * layout, and clears them again on unbind.
 */
package com.tellatia.activity.home.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentTask_ViewBinding implements Unbinder {
  private FragmentTask target;

  @UiThread
  public FragmentTask_ViewBinding(FragmentTask target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is another type, naming the
    // field in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewTask = Utils.findRequiredViewAsType(source, R.id.recyclerview_task, "field 'recyclerViewTask'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTask target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerViewTask = null;
  }
}
