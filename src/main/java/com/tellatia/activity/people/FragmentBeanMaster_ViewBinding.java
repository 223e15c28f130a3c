/*
 * Binds seven views from the two-tab layout into FragmentBeanMaster: two tab containers, two
 * labels, two underlines and the pager. unbind nulls all seven fields after dropping the target.
 */
package com.tellatia.activity.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentBeanMaster_ViewBinding implements Unbinder {
    private FragmentBeanMaster target;

    @UiThread
    public FragmentBeanMaster_ViewBinding(FragmentBeanMaster target, View source) {
        this.target = target;

        // The tab and line views use findRequiredView, so they arrive as plain View with no class
        // check. The labels and the pager are checked against TextView and ViewPager.
        target.viewTab1 = Utils.findRequiredView(source, R.id.view_tab_1, "field 'viewTab1'");
        target.viewTab2 = Utils.findRequiredView(source, R.id.view_tab_2, "field 'viewTab2'");
        target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txt_tab_1, "field 'txtTab1'", TextView.class);
        target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txt_tab_2, "field 'txtTab2'", TextView.class);
        target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
        target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
        // A missing view_pager id, or a view there that is not a ViewPager, makes ButterKnife
        // throw with the quoted field name.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentBeanMaster target = this.target;
        // A repeated unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTab1 = null;
        target.viewTab2 = null;
        target.txtTab1 = null;
        target.txtTab2 = null;
        target.viewLine1 = null;
        target.viewLine2 = null;
        target.viewPager = null;
    }
}
