/*
 * Binds thirteen views of the focus screen into ActivityLivingFocus's fields and clears them again
 * on unbind. One of them is an image banner from a third-party library. Each view is found by id
 * under the source view; twelve are type-checked, and viewStep1 is taken as a plain View. The
 * target reference is the only state: it is set once by the constructor and dropped by unbind,
 * which may run only once.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import com.tellatia.R;

/**
 * Fills ActivityLivingFocus's view fields from the activity_living_focus layout; unbind clears them again.
 */
public class ActivityLivingFocus_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It becomes null after unbind, and a later unbind uses that
     * to detect the repeat.
     */
    private ActivityLivingFocus target;

    @UiThread
    public ActivityLivingFocus_ViewBinding(ActivityLivingFocus target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // under source or the view is the wrong class. A layout edit shows up as a bind-time
        // failure, not a null field later.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'imgBack'", ImageView.class);
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'btnContact'", Button.class);
        target.txtLabelFocus1 = Utils.findRequiredViewAsType(source, R.id.focus_label_2, "field 'txtLabelFocus1'", TextView.class);
        target.txtLabelFocus2 = Utils.findRequiredViewAsType(source, R.id.focus_label_3, "field 'txtLabelFocus2'", TextView.class);
        // findRequiredView does no cast, so any view class under view_step_1 passes; only a
        // missing id throws.
        target.viewStep1 = Utils.findRequiredView(source, R.id.view_step_1, "field 'viewStep1'");
        target.txt1 = Utils.findRequiredViewAsType(source, R.id.label_1, "field 'txt1'", TextView.class);
        target.imgSample = Utils.findRequiredViewAsType(source, R.id.sample_image, "field 'imgSample'", ImageView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.upload_image, "field 'imgAdd'", ImageView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.upload_delete, "field 'imgDelete'", ImageView.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'txtCommit'", TextView.class);
        target.txtAuth = Utils.findRequiredViewAsType(source, R.id.btn_auth, "field 'txtAuth'", TextView.class);
        target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.btn_open_platform, "field 'txtOpenPlatform'", TextView.class);
        // The view under banner must be a ConvenientBanner, or the type check fails with
        // IllegalStateException.
        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'convenientBanner'", ConvenientBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLivingFocus target = this.target;
        // Guards against a second unbind. The target is read into a local first so the fields can
        // still be cleared after this.target is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the fields set in the constructor; keep both lists in step when adding a
        // binding.
        target.imgBack = null;
        target.btnContact = null;
        target.txtLabelFocus1 = null;
        target.txtLabelFocus2 = null;
        target.viewStep1 = null;
        target.txt1 = null;
        target.imgSample = null;
        target.imgAdd = null;
        target.imgDelete = null;
        target.txtCommit = null;
        target.txtAuth = null;
        target.txtOpenPlatform = null;
        target.convenientBanner = null;
    }
}
