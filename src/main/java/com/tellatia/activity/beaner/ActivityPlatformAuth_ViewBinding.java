/*
 * Binds fourteen views of the platform auth screen into ActivityPlatformAuth's fields and clears
 * them on unbind. These are a title bar with a customer-service button, a share-link EditText,
 * four action texts, a video readme, a content frame, and a RadioGroup with three RadioButtons.
 * Each id is resolved under the source view, and unbind nulls the same fields once.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityPlatformAuth's view fields from the activity_platform_auth layout; unbind clears them again.
 */
public class ActivityPlatformAuth_ViewBinding implements Unbinder {
    /**
     * Bound activity; becomes null on unbind, and that makes any later unbind throw.
     */
    private ActivityPlatformAuth target;

    /**
     * Every lookup is required: a missing id, or a view not of the given class, throws
     * IllegalStateException with the quoted field name.
     */
    @UiThread
    public ActivityPlatformAuth_ViewBinding(ActivityPlatformAuth target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        // btnContact is found under btnCustomerService, so the name in code and the layout id
        // differ; search for the id when editing the layout.
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnCustomerService, "field 'btnContact'", Button.class);
        target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edtPlatformShare, "field 'edtPlatformShare'", EditText.class);
        target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txtShowCtl, "field 'txtShowCtl'", TextView.class);
        target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txtDownload, "field 'txtDownload'", TextView.class);
        target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.txtOpenPlatform, "field 'txtOpenPlatform'", TextView.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
        target.txtVideoReadme = Utils.findRequiredViewAsType(source, R.id.txtVideoReadme, "field 'txtVideoReadme'", TextView.class);
        // frameContents is fetched uncast, so any view class under that id is accepted.
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        // The three radio buttons are bound on their own besides radioGroup. Whether they sit
        // inside that group depends on the layout, not on this code.
        target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
        target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
        target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityPlatformAuth target = this.target;
        // Allows one unbind; the next call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fourteen fields set above so the activity keeps no view references after
        // unbind.
        target.imgBack = null;
        target.txtTitle = null;
        target.btnContact = null;
        target.edtPlatformShare = null;
        target.txtShowCtl = null;
        target.txtDownload = null;
        target.txtOpenPlatform = null;
        target.txtCommit = null;
        target.txtVideoReadme = null;
        target.frameContents = null;
        target.radioGroup = null;
        target.radio0 = null;
        target.radio1 = null;
        target.radio2 = null;
    }
}
