/*
 * Connects FragmentMyLogerAccount's four view fields to the views with matching ids in the given
 * root, and unbind sets them back to null. Butter Knife's findRequiredViewAsType throws when a
 * view is missing or has another type.
 */
package com.tellatia.activity.mine;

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

public class FragmentMyLogerAccount_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind to mark the bindings as cleared.
     */
    private FragmentMyLogerAccount target;

    @UiThread
    public FragmentMyLogerAccount_ViewBinding(FragmentMyLogerAccount target, View source)
    {
        this.target = target;

        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FragmentMyLogerAccount t = this.target;
        // A second unbind throws instead of clearing again.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        t.txtTips = null;
        t.refreshLayout = null;
        t.swipeRefreshLayout = null;
        t.recyclerView = null;
    }
}
