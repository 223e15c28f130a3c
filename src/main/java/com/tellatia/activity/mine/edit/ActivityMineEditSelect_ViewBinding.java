/*
 * Binds the select screen's six views to ActivityMineEditSelect's fields, and clears them again.
 * The constructor finds each view by id under source and assigns it to the matching field. unbind
 * checks that it has not run before, drops target and nulls the same fields, leaving the activity
 * without view references afterwards.
 */
package com.tellatia.activity.mine.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMineEditSelect_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private ActivityMineEditSelect target;

    @UiThread
    public ActivityMineEditSelect_ViewBinding(ActivityMineEditSelect target, View source) {
        this.target = target;
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        // All three select buttons are required even though the activity hides the second and
        // third, so a layout that lacks any one of them fails here.
        target.btnSelect1 = Utils.findRequiredViewAsType(source, R.id.btn_select_1, "field 'btnSelect1'", Button.class);
        target.btnSelect2 = Utils.findRequiredViewAsType(source, R.id.btn_select_2, "field 'btnSelect2'", Button.class);
        target.btnSelect3 = Utils.findRequiredViewAsType(source, R.id.btn_select_3, "field 'btnSelect3'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMineEditSelect target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.btnSave = null;
        target.btnSelect1 = null;
        target.btnSelect2 = null;
        target.btnSelect3 = null;
    }
}
