/*
 * Binds and releases the five view fields of ActivityNetredActsPublish for ButterKnife. Each view
 * is looked up by id in the source view and cast to the field's type, and unbind clears them
 * again.
 */
package com.tellatia.activity.beaner.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityNetredActsPublish_ViewBinding implements Unbinder {
    private ActivityNetredActsPublish target;

    @UiThread
    public ActivityNetredActsPublish_ViewBinding(ActivityNetredActsPublish target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, naming the field
        // in the message, so a layout mismatch surfaces at bind time in onCreate.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_topbar_back, "field 'imgBack'", ImageView.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edtTitle'", EditText.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edtContent'", EditText.class);
        target.imageSelect = Utils.findRequiredViewAsType(source, R.id.image_select, "field 'imageSelect'", ImageView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNetredActsPublish target = this.target;
        // Unbinding twice throws, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.edtTitle = null;
        target.edtContent = null;
        target.imageSelect = null;
        target.btnCommit = null;
    }
}
