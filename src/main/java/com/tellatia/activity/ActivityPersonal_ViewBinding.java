/*
 * The constructor writes each view found by id under source into target; unbind nulls the same
 * eight fields and the target, which makes a second unbind throw.
 */
package com.tellatia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityPersonal's view fields from the activity_personal_redesign layout; unbind clears them again.
 */
public class ActivityPersonal_ViewBinding implements Unbinder {
    private ActivityPersonal target;

    /**
     * Must run on the main thread with the inflated layout. A missing id, or a view not of the
     * given class in the AsType lookups, throws an error naming the quoted field.
     */
    @UiThread
    public ActivityPersonal_ViewBinding(ActivityPersonal target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // toolbar, viewPanel and frameContents are taken as plain View, without a class check.
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
        target.viewPanel = Utils.findRequiredView(source, R.id.view_panel, "field 'viewPanel'");
        target.txtReward = Utils.findRequiredViewAsType(source, R.id.txt_reward, "field 'txtReward'", TextView.class);
        target.txtPrivMsg = Utils.findRequiredViewAsType(source, R.id.txt_send_private, "field 'txtPrivMsg'", TextView.class);
        target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityPersonal target = this.target;
        // Fails on a second call instead of ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // A field added to the constructor needs a matching null here, or the activity keeps that
        // view reference after unbind.
        target.imgBack = null;
        target.toolbar = null;
        target.txtTitle = null;
        target.imgMore = null;
        target.viewPanel = null;
        target.txtReward = null;
        target.txtPrivMsg = null;
        target.frameContents = null;
    }
}
