/*
 * Binds the back image, publish button and content container of ActivityNetredCustomer to layout
 * views, and nulls them again in unbind, which throws if called twice.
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

public class ActivityNetredCustomer_ViewBinding implements Unbinder {
    private ActivityNetredCustomer target;

    @UiThread
    public ActivityNetredCustomer_ViewBinding(ActivityNetredCustomer target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btnPublish, "field 'btnPublish'", Button.class);
        // frameContents is a plain View, so only its presence is checked, not its type.
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNetredCustomer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first marks the binding as released, so a repeat call hits the
        // exception above.
        this.target = null;

        target.imgBack = null;
        target.btnPublish = null;
        target.frameContents = null;
    }
}
