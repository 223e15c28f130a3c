/*
 * Fills the view fields of an ActivityBlogDetailForVideo from its layout in the constructor and
 * nulls them in unbind. Each id here carries the same name as its field, so renaming an id in the
 * layout means changing both this code and the activity. The target reference is kept only from
 * construction until the first unbind.
 */
package com.tellatia.activity.tribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Binds ActivityBlogDetailForVideo's @BindView fields (ButterKnife's generated form).
 */
public class ActivityBlogDetailForVideo_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private ActivityBlogDetailForVideo target;

  /**
   * Each lookup is required. It throws IllegalStateException, with the quoted field description in
   * the message, when the id is missing from source or the view has another class.
   */
  @UiThread
  public ActivityBlogDetailForVideo_ViewBinding(ActivityBlogDetailForVideo target, View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", ViewGroup.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTipOffIcon = Utils.findRequiredViewAsType(source, R.id.txtTipOffIcon, "field 'txtTipOffIcon'", TextView.class);
    target.txtNumFocus = Utils.findRequiredViewAsType(source, R.id.txtNumFocus, "field 'txtNumFocus'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    // viewPraise, viewRecy and coordinatorLayout are looked up as plain Views, so their element
    // types in the layout can change without touching this code.
    target.viewPraise = Utils.findRequiredView(source, R.id.viewPraise, "field 'viewPraise'");
    target.txtPraiseNum = Utils.findRequiredViewAsType(source, R.id.txtPraiseNum, "field 'txtPraiseNum'", TextView.class);
    target.txtPraiseIcon = Utils.findRequiredViewAsType(source, R.id.txtPraiseIcon, "field 'txtPraiseIcon'", TextView.class);
    target.txtInputMsg = Utils.findRequiredViewAsType(source, R.id.txtInputMsg, "field 'txtInputMsg'", TextView.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", LinearLayout.class);
    target.viewRecy = Utils.findRequiredView(source, R.id.viewRecy, "field 'viewRecy'");
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // viewVideoFull is typed as ViewGroup, so the layout element must be some ViewGroup.
    target.viewVideoFull = Utils.findRequiredViewAsType(source, R.id.viewVideoFull, "field 'viewVideoFull'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBlogDetailForVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every field keeps the activity from holding the views after unbinding.
    target.viewRoot = null;
    target.imgBack = null;
    target.txtTipOffIcon = null;
    target.txtNumFocus = null;
    target.imgHead = null;
    target.viewPraise = null;
    target.txtPraiseNum = null;
    target.txtPraiseIcon = null;
    target.txtInputMsg = null;
    target.viewGroup = null;
    target.viewRecy = null;
    target.coordinatorLayout = null;
    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.viewVideoFull = null;
  }
}
