/*
 * Binds FragmentTribeUserList's six view fields to the views with matching ids in the inflated
 * layout, checking each view's type; ButterKnife's findRequiredViewAsType throws if a view is
 * missing or of the wrong type. unbind nulls those fields and forgets the fragment, so the
 * fragment's posted runnables must check the fields for null.
 */
package com.tellatia.activity.tribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.tellatia.views.monindicator.MonIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentTribeUserList_ViewBinding implements Unbinder {
    private FragmentTribeUserList target;

    @UiThread
    public FragmentTribeUserList_ViewBinding(FragmentTribeUserList target, View source) {
        this.target = target;

        target.monIndicator = Utils.findRequiredViewAsType(source, R.id.mon_indicator, "field 'monIndicator'", MonIndicator.class);
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.txtGoTop = Utils.findRequiredViewAsType(source, R.id.txt_go_top, "field 'txtGoTop'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentTribeUserList target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.monIndicator = null;
        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.txtGoTop = null;
    }
}
