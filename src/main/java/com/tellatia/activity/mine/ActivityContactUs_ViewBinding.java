/*
 * Each lookup throws an IllegalStateException if the id is absent from the source view or names a
 * view of another class, so binding fails early on a mismatched layout.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityContactUs's view fields from the activity_contact_us layout; unbind clears them again.
 */
public class ActivityContactUs_ViewBinding implements Unbinder {
    private ActivityContactUs target;

    @UiThread
    public ActivityContactUs_ViewBinding(ActivityContactUs target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
        target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.txtOffical = Utils.findRequiredViewAsType(source, R.id.txtOffical, "field 'txtOffical'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is cleared first, so a second unbind finds null and throws instead of
        // running again.
        ActivityContactUs target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so they must not be read once the
        // binding is released.
        target.imgBack = null;
        target.btnShare = null;
        target.imgView = null;
        target.txtOffical = null;
    }
}
