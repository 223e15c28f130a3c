/*
 * Looks up FragmentTribeBlog's six views by id in the given root and stores them in its fields.
 * unbind clears the same fields once and throws on any further call. The fragment has both a
 * SmartRefreshLayout and a SwipeRefreshLayout, each bound to its own id.
 */
package com.tellatia.activity.tribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellatia.views.monindicator.MonIndicator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Binds FragmentTribeBlog's view fields (ButterKnife's generated form).
 */
public class FragmentTribeBlog_ViewBinding implements Unbinder {
  private FragmentTribeBlog target;

  @UiThread
  public FragmentTribeBlog_ViewBinding(FragmentTribeBlog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and it names the field
    // in the message.
    target.monIndicator = Utils.findRequiredViewAsType(source, R.id.monIndicator, "field 'monIndicator'", MonIndicator.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtGoTop = Utils.findRequiredViewAsType(source, R.id.txtGoTop, "field 'txtGoTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTribeBlog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first makes the check above fail on a second unbind.
    this.target = null;

    target.monIndicator = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.txtGoTop = null;
  }
}
