/*
 * Fills and clears the view fields of ActivityNetredActivities for ButterKnife. The constructor
 * looks up each view by id in the source view and assigns it to the matching package-private
 * field, and unbind nulls them all again.
 */
package com.tellatia.activity.beaner.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityNetredActivities_ViewBinding implements Unbinder {
    private ActivityNetredActivities target;

    @UiThread
    public ActivityNetredActivities_ViewBinding(ActivityNetredActivities target, View source) {
        this.target = target;

        // The findRequired lookups throw when an id is missing from the layout and name the field
        // in the message; the typed variant also casts to the given class.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_topbar_back, "field 'imgBack'", ImageView.class);
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_topbar_publish, "field 'btnPublish'", Button.class);
        target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
        target.viewCustomer = Utils.findRequiredView(source, R.id.view_customer, "field 'viewCustomer'");
        target.viewCustomerSample = Utils.findRequiredView(source, R.id.view_customer_sample, "field 'viewCustomerSample'");
        target.viewActivities = Utils.findRequiredView(source, R.id.view_activities, "field 'viewActivities'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNetredActivities target = this.target;
        // A second unbind call fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnPublish = null;
        target.frameContents = null;
        target.viewCustomer = null;
        target.viewCustomerSample = null;
        target.viewActivities = null;
    }
}
