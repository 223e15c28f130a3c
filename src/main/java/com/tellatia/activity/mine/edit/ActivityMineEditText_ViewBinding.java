/*
 * Binds the text-editing screen's five views to ActivityMineEditText's fields, and clears them
 * again. The constructor finds each view by id under source and assigns it to the matching field.
 * unbind refuses to run twice, drops target and nulls the same fields.
 */
package com.tellatia.activity.mine.edit;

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

public class ActivityMineEditText_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private ActivityMineEditText target;

    @UiThread
    public ActivityMineEditText_ViewBinding(ActivityMineEditText target, View source) {
        this.target = target;
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        // The editor and the remaining-count view are both required, since the activity's text
        // watcher reads and writes them.
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txt_rest_num, "field 'txtRestNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMineEditText target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind reaches the exception above.
        this.target = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.btnSave = null;
        target.edtContent = null;
        target.txtRestNum = null;
    }
}
