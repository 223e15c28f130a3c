/*
 * Fills a FragmentOtherMsg's four view fields from an inflated layout and clears them again. The
 * constructor looks up each id under the source view and checks its type, so it must run after
 * inflation and before the fragment touches those fields; unbind drops both the binding's and the
 * fragment's references to the views.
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

public class FragmentOtherMsg_ViewBinding implements Unbinder {
  private FragmentOtherMsg target;

  @UiThread
  public FragmentOtherMsg_ViewBinding(FragmentOtherMsg target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change shows up as a failure here, not as a later null field.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.id_txt_tips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_rv_result, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOtherMsg target = this.target;
    // Only the first unbind works, because the target is cleared right after this check; a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
