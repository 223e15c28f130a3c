/*
 * Connects ActivityReport's view fields to the views in its inflated layout and releases them
 * again. The constructor looks up each view by id and expected type and writes it straight into
 * the activity's package-private fields. unbind clears those fields and the stored target.
 */
package com.tellatia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityReport_ViewBinding implements Unbinder {
    private ActivityReport target;

    @UiThread
    public ActivityReport_ViewBinding(ActivityReport target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // from the layout or the view has a different type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        ActivityReport target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBack = null;
        target.txtTitle = null;
        target.txtRestNum = null;
        target.edtContent = null;
        target.edtPhone = null;
        target.btnCommit = null;
        target.recyclerView = null;
    }
}
