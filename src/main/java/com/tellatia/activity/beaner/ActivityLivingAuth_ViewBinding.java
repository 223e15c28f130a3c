/*
 * Binds thirteen views of the real-name auth screen into ActivityLivingAuth's fields, then
 * releases them. The constructor looks up each id under the source view and stores the result on
 * the target. unbind drops the target and nulls the same fields, so the activity keeps no view
 * references after it. Construction comes first, and unbind may run only once.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityLivingAuth's view fields from the activity_living_auth layout; unbind clears them again.
 */
public class ActivityLivingAuth_ViewBinding implements Unbinder {
    /**
     * The bound activity, held until unbind; its being null is how a repeated unbind is detected.
     */
    private ActivityLivingAuth target;

    /**
     * Every lookup is required. If an id is absent under source, or its view is not of the given
     * class, the ButterKnife helper throws IllegalStateException with the quoted field name. A
     * layout that loses one of these ids therefore fails at bind time rather than later through a
     * null field.
     */
    @UiThread
    public ActivityLivingAuth_ViewBinding(ActivityLivingAuth target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.id_img_back, "field 'imgBack'", ImageView.class);
        // btnReadme takes the header title view, which is checked as a TextView, so the field's
        // declared type must accept one.
        target.btnReadme = Utils.findRequiredViewAsType(source, R.id.id_textview_header_title, "field 'btnReadme'", TextView.class);
        target.imgActorHead = Utils.findRequiredViewAsType(source, R.id.imgActorHead, "field 'imgActorHead'", ImageView.class);
        target.txtActorId = Utils.findRequiredViewAsType(source, R.id.txtActorId, "field 'txtActorId'", TextView.class);
        target.txtActorName = Utils.findRequiredViewAsType(source, R.id.txtActorName, "field 'txtActorName'", TextView.class);
        target.txtActorReadme = Utils.findRequiredViewAsType(source, R.id.txtActorReadme, "field 'txtActorReadme'", TextView.class);
        target.txtStep1 = Utils.findRequiredViewAsType(source, R.id.id_tv_step_1, "field 'txtStep1'", TextView.class);
        target.txtStep2 = Utils.findRequiredViewAsType(source, R.id.id_tv_step_2, "field 'txtStep2'", TextView.class);
        target.txtStep3 = Utils.findRequiredViewAsType(source, R.id.id_auth_txt_3, "field 'txtStep3'", TextView.class);
        target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
        target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
        target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
        target.txtQueryPlamformInfo = Utils.findRequiredViewAsType(source, R.id.id_auth_query_platform, "field 'txtQueryPlamformInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLivingAuth target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same thirteen fields the constructor set; a field added above needs its
        // matching null here.
        target.imgBack = null;
        target.btnReadme = null;
        target.imgActorHead = null;
        target.txtActorId = null;
        target.txtActorName = null;
        target.txtActorReadme = null;
        target.txtStep1 = null;
        target.txtStep2 = null;
        target.txtStep3 = null;
        target.txt1 = null;
        target.txt2 = null;
        target.txt3 = null;
        target.txtQueryPlamformInfo = null;
    }
}
