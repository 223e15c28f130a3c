/*
 * Connects an ActivityIdentificationBeaner's view fields to the views in an inflated layout, and
 * later clears them. The constructor looks up each view by resource id under the given source view
 * and stores it directly in the target's fields. Those fields must therefore be reachable from
 * this package and match the listed types. unbind drops the references again and may run only once
 * per binding.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityIdentificationBeaner_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private ActivityIdentificationBeaner target;

    /**
     * Must run on the UI thread after the layout holding all ten ids is in place, because every
     * lookup below is required.
     */
    @UiThread
    public ActivityIdentificationBeaner_ViewBinding(ActivityIdentificationBeaner target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent under source or the view is not of
        // the given class. The quoted field name is used in that error message.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.id_img_back, "field 'imgBack'", ImageView.class);
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.id_identification_beaner_btn_contact, "field 'btnContact'", Button.class);
        target.txtStep1 = Utils.findRequiredViewAsType(source, R.id.id_tv_step_1, "field 'txtStep1'", TextView.class);
        target.txtSelectGame = Utils.findRequiredViewAsType(source, R.id.id_tv_beaner_select_game, "field 'txtSelectGame'", TextView.class);
        target.txtSelectPlatform = Utils.findRequiredViewAsType(source, R.id.id_tv_beaner_select_platform, "field 'txtSelectPlatform'", TextView.class);
        target.txtTriangleGame = Utils.findRequiredViewAsType(source, R.id.id_identification_beaner_triangle_2, "field 'txtTriangleGame'", TextView.class);
        target.txtTrianglePlatform = Utils.findRequiredViewAsType(source, R.id.id_identification_beaner_triangle_1, "field 'txtTrianglePlatform'", TextView.class);
        target.edtInfo = Utils.findRequiredViewAsType(source, R.id.id_edt_info, "field 'edtInfo'", EditText.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.id_txt_commit, "field 'txtCommit'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIdentificationBeaner target = this.target;
        // Reading and nulling target first makes a second unbind fail fast with an exception
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnContact = null;
        target.txtStep1 = null;
        target.txtSelectGame = null;
        target.txtSelectPlatform = null;
        target.txtTriangleGame = null;
        target.txtTrianglePlatform = null;
        target.edtInfo = null;
        target.txtCommit = null;
        target.swipeRefreshLayout = null;
    }
}
