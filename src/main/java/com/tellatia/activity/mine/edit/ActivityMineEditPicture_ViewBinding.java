/*
 * Binds the picture-editing screen's views to the activity's fields, and clears them again. The
 * constructor looks up each view by id under source and stores it in the matching field of target.
 * unbind nulls the same fields and drops target, so each binding can be cleared only once.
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
import com.tellatia.views.PinchImageView;

public class ActivityMineEditPicture_ViewBinding implements Unbinder {
    /**
     * Set only from construction until the first unbind. Null afterwards marks the binding as
     * cleared.
     */
    private ActivityMineEditPicture target;

    @UiThread
    public ActivityMineEditPicture_ViewBinding(ActivityMineEditPicture target, View source) {
        this.target = target;
        // Each lookup fails at once if the id is missing from the layout or the view has another
        // type, so a layout change shows up here and not as a later null.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.imgChooose = Utils.findRequiredViewAsType(source, R.id.img_chooose, "field 'imgChooose'", ImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", PinchImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMineEditPicture target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second unbind reaches the exception above.
        this.target = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.btnSave = null;
        target.imgChooose = null;
        target.imageView = null;
    }
}
