/*
 * ButterKnife binding for FragmentFunGap. The constructor looks up the swipe layout and the
 * recycler view by id and stores them in the fragment, and unbind clears them.
 */
package com.tellatia.activity.tribe.funs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentFunGap_ViewBinding implements Unbinder {
  private FragmentFunGap target;

  @UiThread
  public FragmentFunGap_ViewBinding(FragmentFunGap target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, and names the field in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_swipelayout_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFunGap target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
