/*
 * Binds the four view fields of a FragmentNetredActivities to views looked up under a source view,
 * and clears them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which
 * throws when the id is absent or the view has another type, so a layout mismatch shows up at bind
 * time.
 */
package com.tellatia.activity.beaner.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentNetredActivities_ViewBinding implements Unbinder {
  private FragmentNetredActivities target;

  @UiThread
  public FragmentNetredActivities_ViewBinding(FragmentNetredActivities target, View source) {
    this.target = target;

    target.txtTips = Utils.findRequiredViewAsType(source, 2131232349, "field 'txtTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131231545, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131231619, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131231529, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNetredActivities target = this.target;
    // The binding is one-shot: after the first unbind the target is null, so a second call throws
    // instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTips = null;
    target.refreshLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
