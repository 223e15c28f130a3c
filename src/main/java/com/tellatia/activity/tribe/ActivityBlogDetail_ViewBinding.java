/*
 * Binds the view fields of ActivityBlogDetail from its layout when constructed and releases them
 * in unbind. Unlike the video binding, several fields here are filled from ids with a different
 * name, so the field name alone does not tell which layout element fills it. Construction and
 * unbind pair one to one. The stored target lets unbind find the fields and detect a repeat call.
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
 * Binds ActivityBlogDetail's view fields (ButterKnife's generated form); the clickable views carry the ids its onClick switches on.
 */
public class ActivityBlogDetail_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which triggers the "already cleared" exception.
   */
  private ActivityBlogDetail target;

  /**
   * A missing id or a view of the wrong class throws IllegalStateException naming the field, so
   * every id listed must exist in the inflated layout.
   */
  @UiThread
  public ActivityBlogDetail_ViewBinding(ActivityBlogDetail target, View source) {
    this.target = target;

    // viewToolbar, viewTribe, viewPraise, viewRecy and coordinatorLayout are fetched as plain
    // Views, so only their presence is checked.
    target.viewToolbar = Utils.findRequiredView(source, R.id.viewToolbar, "field 'viewToolbar'");
    // imgBack and imgMore come from image_back and image_more, not from ids named after the
    // fields.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imgBack'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.image_more, "field 'imgMore'", ImageView.class);
    // viewTribe is filled from container_tribe.
    target.viewTribe = Utils.findRequiredView(source, R.id.container_tribe, "field 'viewTribe'");
    target.imgTribe = Utils.findRequiredViewAsType(source, R.id.imgTribe, "field 'imgTribe'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // txtJoinState reads text_join, and txtNumFocus further down reads text_follow_number.
    target.txtJoinState = Utils.findRequiredViewAsType(source, R.id.text_join, "field 'txtJoinState'", TextView.class);
    target.txtBlogTitle = Utils.findRequiredViewAsType(source, R.id.txtBlogTitle, "field 'txtBlogTitle'", TextView.class);
    target.txtNumFocus = Utils.findRequiredViewAsType(source, R.id.text_follow_number, "field 'txtNumFocus'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtTribeInfo = Utils.findRequiredViewAsType(source, R.id.txtTribeInfo, "field 'txtTribeInfo'", TextView.class);
    // viewPraise reads container_thumb and txtInputMsg reads text_input_msg. A layout using the
    // video binding's ids viewPraise and txtInputMsg for these would fail here.
    target.viewPraise = Utils.findRequiredView(source, R.id.container_thumb, "field 'viewPraise'");
    target.txtPraiseNum = Utils.findRequiredViewAsType(source, R.id.txtPraiseNum, "field 'txtPraiseNum'", TextView.class);
    target.txtPraiseIcon = Utils.findRequiredViewAsType(source, R.id.txtPraiseIcon, "field 'txtPraiseIcon'", TextView.class);
    target.txtInputMsg = Utils.findRequiredViewAsType(source, R.id.text_input_msg, "field 'txtInputMsg'", TextView.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", LinearLayout.class);
    target.viewRecy = Utils.findRequiredView(source, R.id.viewRecy, "field 'viewRecy'");
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewVideoFull = Utils.findRequiredViewAsType(source, R.id.viewVideoFull, "field 'viewVideoFull'", ViewGroup.class);
    // viewRoot is bound last here but first in the video binding. The order has no effect, since
    // each lookup is independent.
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", ViewGroup.class);
  }

  /**
   * Throws on a second call. Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityBlogDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is cleared here in the same order, so both lists must
    // change together.
    target.viewToolbar = null;
    target.imgBack = null;
    target.imgMore = null;
    target.viewTribe = null;
    target.imgTribe = null;
    target.txtTitle = null;
    target.txtJoinState = null;
    target.txtBlogTitle = null;
    target.txtNumFocus = null;
    target.imgHead = null;
    target.txtName = null;
    target.txtTime = null;
    target.txtTribeInfo = null;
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
    target.viewRoot = null;
  }
}
