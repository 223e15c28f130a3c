/*
 * Connects ActivityAbout's view fields to the inflated layout, and later clears them. Butter
 * Knife's bind call constructs this class with the activity and its root view. The constructor
 * looks up each id and assigns the activity's package-private fields, and unbind sets the fields
 * back to null.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityAbout_ViewBinding implements Unbinder {
    private ActivityAbout target;

    @UiThread
    public ActivityAbout_ViewBinding(ActivityAbout target, View source) {
        this.target = target;

        // The back-arrow field takes the view whose id is btnBack. A required lookup throws,
        // naming the given field, when the layout lacks that id or the view has another type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'imgBack'", ImageView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
        target.txtOffical = Utils.findRequiredViewAsType(source, R.id.txtOffical, "field 'txtOffical'", TextView.class);
        target.viewLicenseRegister = Utils.findRequiredView(source, R.id.viewLicenseRegister, "field 'viewLicenseRegister'");
        target.viewLicensePrivate = Utils.findRequiredView(source, R.id.viewLicensePrivate, "field 'viewLicensePrivate'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAbout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind throws instead of silently nulling the
        // fields again.
        this.target = null;

        target.imgBack = null;
        target.imgIcon = null;
        target.txtVersion = null;
        target.txtOffical = null;
        target.viewLicenseRegister = null;
        target.viewLicensePrivate = null;
    }
}
