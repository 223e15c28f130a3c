/*
 * Binds eight views, one of them a Button, from the layout under source into fields of
 * ActivityIdentificationVerify, and clears them on unbind. Lookups happen once in the constructor.
 * unbind nulls the stored target first, so any later call is rejected.
 */
package com.tellatia.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityIdentificationVerify_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; its null value is the marker that the
     * views were already released.
     */
    private ActivityIdentificationVerify target;

    @UiThread
    public ActivityIdentificationVerify_ViewBinding(ActivityIdentificationVerify target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // Looked up as Button, so the view behind btn_contact must be a Button or a subclass.
        // Otherwise binding fails with an exception naming btnContact.
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", Button.class);
        target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.img_game_icon, "field 'imgGameIcon'", ImageView.class);
        target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txt_game_name, "field 'txtGameName'", TextView.class);
        target.imgSample = Utils.findRequiredViewAsType(source, R.id.img_sample, "field 'imgSample'", ImageView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txt_commit, "field 'txtCommit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIdentificationVerify target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each field lets the views be collected once the activity no longer holds them,
        // and any later access to these fields sees null.
        target.imgBack = null;
        target.btnContact = null;
        target.imgGameIcon = null;
        target.txtGameName = null;
        target.imgSample = null;
        target.imgAdd = null;
        target.imgDelete = null;
        target.txtCommit = null;
    }
}
