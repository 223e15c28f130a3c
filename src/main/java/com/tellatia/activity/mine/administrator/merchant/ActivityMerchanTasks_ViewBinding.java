/*
 * Fills the seven view fields of an ActivityMerchanTasks from its inflated layout, and clears them
 * again on unbind. ButterKnife.bind in the activity's onCreate leads here. isPageAllowed and the
 * refresh setup use these fields without null checks, so they must be bound first.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityMerchanTasks_ViewBinding implements Unbinder {
  private ActivityMerchanTasks target;

  @UiThread
  public ActivityMerchanTasks_ViewBinding(ActivityMerchanTasks target, View source) {
    // The target is kept so unbind can clear exactly the fields set below.
    this.target = target;

    // If an id is missing from source or holds a view of another type, the lookup throws, with the
    // quoted field name in its message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.title_back_imgv, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btn_ext, "field 'btnExt'", Button.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_no_tasks, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh_smart, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.layout_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMerchanTasks target = this.target;
    // Once the target is null, a repeated unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so a repeated unbind hits the
    // check above.
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnExt = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
