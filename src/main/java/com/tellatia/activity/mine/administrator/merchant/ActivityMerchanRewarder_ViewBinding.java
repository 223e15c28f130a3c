/*
 * Connects the activity's view fields to views looked up by id in the given root view, and clears
 * them again on unbind.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityMerchanRewarder_ViewBinding implements Unbinder
{
    /**
     * Holds the bound activity until unbind; a null value means the bindings have been cleared.
     */
    private ActivityMerchanRewarder target;
    
    @UiThread
    public ActivityMerchanRewarder_ViewBinding(final ActivityMerchanRewarder target, final View source) {
        this.target = target;
        // Each lookup uses a numeric resource id and checks the view type. The quoted field name
        // labels the error thrown if the view is absent.
        target.imgBack = Utils.findRequiredViewAsType(source, 2131231227, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, 2131232354, "field 'txtTitle'", TextView.class);
        target.btnExt = Utils.findRequiredViewAsType(source, 2131230840, "field 'btnExt'", Button.class);
        target.txtTips = Utils.findRequiredViewAsType(source, 2131232349, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131231545, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131231619, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131231529, "field 'recyclerView'", RecyclerView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind throws "Bindings already cleared.". The
        // view fields are then set to null so the activity no longer holds the views.
        final ActivityMerchanRewarder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
