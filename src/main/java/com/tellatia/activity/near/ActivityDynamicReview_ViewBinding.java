/*
 * ButterKnife binding for ActivityDynamicReview. The constructor looks up twelve views in the
 * content root by id and assigns them to the activity's package-visible fields: the back image,
 * the title, the three tab containers, their labels, their underlines and the ViewPager. Views
 * that the activity uses through a specific API are fetched with findRequiredViewAsType, which
 * fails on a missing or mistyped view. The tab containers and underlines only need click listeners
 * or background colors, so they are fetched as plain Views. unbind clears every one of the same
 * fields and works only once.
 */
package com.tellatia.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityDynamicReview_ViewBinding implements Unbinder {

    /**
     * Nulled in unbind; a null value means the bindings were already cleared.
     */
    private ActivityDynamicReview target;

    @UiThread
    public ActivityDynamicReview_ViewBinding(ActivityDynamicReview target, View source) {

        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(
                source, R.id.img_back, "field 'imgBack'", ImageView.class);

        target.txtTitle = Utils.findRequiredViewAsType(
                source, R.id.txt_title, "field 'txtTitle'", TextView.class);

        // The three tab containers are the click targets, and their ids are what onClick switches
        // on.
        target.viewTab1 = Utils.findRequiredView(source, R.id.view_tab1, "field 'viewTab1'");

        target.viewTab2 = Utils.findRequiredView(source, R.id.view_tab2, "field 'viewTab2'");

        target.viewTab3 = Utils.findRequiredView(source, R.id.view_tab3, "field 'viewTab3'");

        target.txtTab1 = Utils.findRequiredViewAsType(
                source, R.id.txt_tab1, "field 'txtTab1'", TextView.class);

        target.txtTab2 = Utils.findRequiredViewAsType(
                source, R.id.txt_tab2, "field 'txtTab2'", TextView.class);

        target.txtTab3 = Utils.findRequiredViewAsType(
                source, R.id.txt_tab3, "field 'txtTab3'", TextView.class);

        // Only the background color of the underlines is changed, through updateTabColors, so the
        // base View type is enough.
        target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");

        target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");

        target.viewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");

        target.viewPager = Utils.findRequiredViewAsType(
                source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        // The target is copied and the field nulled before the views are cleared, so a second call
        // throws IllegalStateException.
        ActivityDynamicReview tmp = target;
        if (tmp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        tmp.imgBack = null;
        tmp.txtTitle = null;

        tmp.viewTab1 = null;
        tmp.viewTab2 = null;
        tmp.viewTab3 = null;

        tmp.txtTab1 = null;
        tmp.txtTab2 = null;
        tmp.txtTab3 = null;

        tmp.viewLine1 = null;
        tmp.viewLine2 = null;
        tmp.viewLine3 = null;

        tmp.viewPager = null;
    }
}
