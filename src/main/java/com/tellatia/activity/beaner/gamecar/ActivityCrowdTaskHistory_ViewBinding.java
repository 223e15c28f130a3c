/*
 * Connects the six views of ActivityCrowdTaskHistory to its package-private fields. The
 * constructor looks up each view by resource id in the given root view, and unbind sets all of
 * them back to null. Every lookup is required, so the root view must contain all six ids with the
 * matching view types.
 */
package com.tellatia.activity.beaner.gamecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityCrowdTaskHistory_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    private ActivityCrowdTaskHistory target;

    @UiThread
    public ActivityCrowdTaskHistory_ViewBinding(ActivityCrowdTaskHistory target, View source) {
        this.target = target;

        // The activity's view fields are filled only here, so they must not be used before this
        // constructor has run.
        target.imgBack = Utils.findRequiredViewAsType(source, 2131231227, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, 2131232354, "field 'txtTitle'", TextView.class);
        target.txtTips = Utils.findRequiredViewAsType(source, 2131232349, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131231545, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131231619, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131231529, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCrowdTaskHistory target = this.target;
        // A second unbind throws instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views are nulled, so a repeated call fails at the check
        // above.
        this.target = null;

        target.imgBack = null;
        target.txtTitle = null;
        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
