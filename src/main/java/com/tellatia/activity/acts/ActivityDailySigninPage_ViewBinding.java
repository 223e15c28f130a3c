/*
 * Binds the sign-in page's views: the constructor looks up six views by id in the source view and
 * stores them in the target's fields. unbind clears those same fields and releases the target.
 * Calling unbind a second time throws.
 */
package com.tellatia.activity.acts;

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

public class ActivityDailySigninPage_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null means the bindings are already cleared.
   */
  private ActivityDailySigninPage target;

  @UiThread
  public ActivityDailySigninPage_ViewBinding(ActivityDailySigninPage target, View source) {
    this.target = target;

    // The required lookups fail if an id is missing from the layout or the view has the wrong
    // type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btn_ext, "field 'btnExt'", Button.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDailySigninPage target = this.target;
    // A second unbind call is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later call reaches the check above.
    this.target = null;

    target.imgBack = null;
    target.btnExt = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
