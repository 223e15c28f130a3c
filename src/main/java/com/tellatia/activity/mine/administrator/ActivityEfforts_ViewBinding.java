/*
 * Connects ActivityEfforts' seven view fields to the views with matching ids in the given root,
 * and unbind sets them back to null. Butter Knife's findRequiredViewAsType throws when a view is
 * missing or has another type, and a second unbind throws.
 */
package com.tellatia.activity.mine.administrator;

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

public class ActivityEfforts_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind to mark the bindings as cleared.
     */
    private ActivityEfforts target;

    @UiThread
    public ActivityEfforts_ViewBinding(ActivityEfforts target, View source)
    {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ActivityEfforts t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        t.imgBack = null;
        t.txtTitle = null;
        t.btnExt = null;
        t.txtTips = null;
        t.refreshLayout = null;
        t.swipeRefreshLayout = null;
        t.recyclerView = null;
    }
}
