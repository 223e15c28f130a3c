/*
 * Connects the fields of ActivityNetredCustomerSampleAdd to views in its layout, and later clears
 * them. The constructor looks up each view by id in source, checks its type and assigns it to the
 * activity field. unbind sets all those fields back to null and may be called only once.
 */
package com.tellatia.activity.beaner.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityNetredCustomerSampleAdd_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    private ActivityNetredCustomerSampleAdd target;

    @UiThread
    public ActivityNetredCustomerSampleAdd_ViewBinding(ActivityNetredCustomerSampleAdd target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtPlatform = Utils.findRequiredViewAsType(source, R.id.txtPlatform, "field 'txtPlatform'", TextView.class);
        target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", TextView.class);
        target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txtAccount, "field 'txtAccount'", TextView.class);
        target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", TextView.class);
        target.edtCount = Utils.findRequiredViewAsType(source, R.id.edtCount, "field 'edtCount'", EditText.class);
        target.edtMedium = Utils.findRequiredViewAsType(source, R.id.edtMedium, "field 'edtMedium'", EditText.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNetredCustomerSampleAdd target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding holds nothing of
        // the activity afterwards.
        this.target = null;

        target.imgBack = null;
        target.txtPlatform = null;
        target.txtId = null;
        target.txtAccount = null;
        target.txtUsername = null;
        target.edtCount = null;
        target.edtMedium = null;
        target.edtTitle = null;
        target.edtContent = null;
        target.btnCommit = null;
    }
}
