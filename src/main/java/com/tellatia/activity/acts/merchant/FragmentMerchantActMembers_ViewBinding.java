/*
 * Binds the four views that FragmentMerchantActMembers needs, looking each one up by id in the
 * inflated layout, and nulls them all again on unbind.
 */
package com.tellatia.activity.acts.merchant;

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

public class FragmentMerchantActMembers_ViewBinding implements Unbinder {
    private FragmentMerchantActMembers target;

    @UiThread
    public FragmentMerchantActMembers_ViewBinding(FragmentMerchantActMembers target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the given class, so the layout must contain all four ids.
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentMerchantActMembers target = this.target;
        if (target == null) {
            // A second unbind throws, so the fragment must unbind only once per bind.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
