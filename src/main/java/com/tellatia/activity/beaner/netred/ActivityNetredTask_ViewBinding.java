/*
 * Each constructor lookup goes through Utils.findRequiredView or findRequiredViewAsType, which
 * throw when the id is missing from the given root, and the typed form also throws when the view
 * is of another class. The quoted field name is used only in that error message. unbind drops the
 * stored target before it clears the fields, so the binding can be undone only once and a second
 * call throws. The constructor and unbind must list the same fields, or a view would outlive
 * unbind.
 */
package com.tellatia.activity.beaner.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityNetredTask's view fields from the activity_netred_task layout; unbind clears them again.
 */
public class ActivityNetredTask_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as already used up.
     */
    private ActivityNetredTask target;

    @UiThread
    public ActivityNetredTask_ViewBinding(ActivityNetredTask target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        // The tab containers, tab texts and underline views come in matched sets numbered 1 to 7,
        // so the layout must keep all 21 of these ids.
        target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
        target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
        target.viewTab3 = Utils.findRequiredView(source, R.id.viewTab3, "field 'viewTab3'");
        target.viewTab4 = Utils.findRequiredView(source, R.id.viewTab4, "field 'viewTab4'");
        target.viewTab5 = Utils.findRequiredView(source, R.id.viewTab5, "field 'viewTab5'");
        target.viewTab6 = Utils.findRequiredView(source, R.id.viewTab6, "field 'viewTab6'");
        target.viewTab7 = Utils.findRequiredView(source, R.id.viewTab7, "field 'viewTab7'");
        target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
        target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
        target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txtTab3, "field 'txtTab3'", TextView.class);
        target.txtTab4 = Utils.findRequiredViewAsType(source, R.id.txtTab4, "field 'txtTab4'", TextView.class);
        target.txtTab5 = Utils.findRequiredViewAsType(source, R.id.txtTab5, "field 'txtTab5'", TextView.class);
        target.txtTab6 = Utils.findRequiredViewAsType(source, R.id.txtTab6, "field 'txtTab6'", TextView.class);
        target.txtTab7 = Utils.findRequiredViewAsType(source, R.id.txtTab7, "field 'txtTab7'", TextView.class);
        target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
        target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
        target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
        target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
        target.viewLine5 = Utils.findRequiredView(source, R.id.viewLine5, "field 'viewLine5'");
        target.viewLine6 = Utils.findRequiredView(source, R.id.viewLine6, "field 'viewLine6'");
        target.viewLine7 = Utils.findRequiredView(source, R.id.viewLine7, "field 'viewLine7'");
        // Like imgBack and the tab texts, the pager is type-checked, so a different widget under
        // this id fails at bind time.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled first, which makes any later unbind hit the
        // exception instead of clearing again.
        ActivityNetredTask target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 23 bound fields are cleared, so the activity keeps no reference to the views after
        // unbind.
        target.imgBack = null;
        target.viewTab1 = null;
        target.viewTab2 = null;
        target.viewTab3 = null;
        target.viewTab4 = null;
        target.viewTab5 = null;
        target.viewTab6 = null;
        target.viewTab7 = null;
        target.txtTab1 = null;
        target.txtTab2 = null;
        target.txtTab3 = null;
        target.txtTab4 = null;
        target.txtTab5 = null;
        target.txtTab6 = null;
        target.txtTab7 = null;
        target.viewLine1 = null;
        target.viewLine2 = null;
        target.viewLine3 = null;
        target.viewLine4 = null;
        target.viewLine5 = null;
        target.viewLine6 = null;
        target.viewLine7 = null;
        target.viewPager = null;
    }
}
