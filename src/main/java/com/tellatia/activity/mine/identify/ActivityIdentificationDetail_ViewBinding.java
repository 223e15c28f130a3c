/*
 * ButterKnife binding for the identification detail screen. The constructor looks up each required
 * view in the given source view and writes it into the matching field of the activity, and unbind
 * later nulls those same fields so the activity no longer holds the views. The constructor must
 * run before the activity reads any of these fields. Only one unbind is allowed per binding
 * object; a second call throws.
 */
package com.tellatia.activity.mine.identify;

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

/**
 * Fills ActivityIdentificationDetail's view fields from its layout; unbind clears them again. The
 * winning-team picker is found under txtSelectVictory, the id its click case reads.
 */
public class ActivityIdentificationDetail_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, which uses the null state
     * to detect a repeated call.
     */
    private ActivityIdentificationDetail target;

    @UiThread
    public ActivityIdentificationDetail_ViewBinding(ActivityIdentificationDetail target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class. A layout change that drops or retypes one of these views therefore fails
        // here at bind time, not later as a null field.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
        target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.imgGameIcon, "field 'imgGameIcon'", ImageView.class);
        target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txtGameName, "field 'txtGameName'", TextView.class);
        target.edtGameNickname = Utils.findRequiredViewAsType(source, R.id.edtGameNickname, "field 'edtGameNickname'", EditText.class);
        // viewAreaBtns and viewHero are bound with findRequiredView, so they are held as plain
        // View fields and no cast is checked.
        target.viewAreaBtns = Utils.findRequiredView(source, R.id.viewAreaBtns, "field 'viewAreaBtns'");
        target.txtArea1 = Utils.findRequiredViewAsType(source, R.id.txtArea1, "field 'txtArea1'", TextView.class);
        target.txtArea2 = Utils.findRequiredViewAsType(source, R.id.txtArea2, "field 'txtArea2'", TextView.class);
        target.txtAreaSelect = Utils.findRequiredViewAsType(source, R.id.txtAreaSelect, "field 'txtAreaSelect'", TextView.class);
        target.txtLevelSelect = Utils.findRequiredViewAsType(source, R.id.txtLevelSelect, "field 'txtLevelSelect'", TextView.class);
        target.txtTitleArea = Utils.findRequiredViewAsType(source, R.id.txtTitleArea, "field 'txtTitleArea'", TextView.class);
        target.txtTitleLevel = Utils.findRequiredViewAsType(source, R.id.txtTitleLevel, "field 'txtTitleLevel'", TextView.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
        target.viewHero = Utils.findRequiredView(source, R.id.viewHero, "field 'viewHero'");
        // imageView, txtNickname and imageDelete are bound as three parallel groups numbered 1 to
        // 4. A change to one group's count has to be mirrored in the other two and in unbind.
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
        target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
        target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txtNickname1, "field 'txtNickname1'", TextView.class);
        target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txtNickname2, "field 'txtNickname2'", TextView.class);
        target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txtNickname3, "field 'txtNickname3'", TextView.class);
        target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txtNickname4, "field 'txtNickname4'", TextView.class);
        target.imageDelete1 = Utils.findRequiredViewAsType(source, R.id.imageDelete1, "field 'imageDelete1'", ImageView.class);
        target.imageDelete2 = Utils.findRequiredViewAsType(source, R.id.imageDelete2, "field 'imageDelete2'", ImageView.class);
        target.imageDelete3 = Utils.findRequiredViewAsType(source, R.id.imageDelete3, "field 'imageDelete3'", ImageView.class);
        target.imageDelete4 = Utils.findRequiredViewAsType(source, R.id.imageDelete4, "field 'imageDelete4'", ImageView.class);
        target.txtSelectRoad = Utils.findRequiredViewAsType(source, R.id.txtSelectRoad, "field 'txtSelectRoad'", TextView.class);
        target.txtSelectScore = Utils.findRequiredViewAsType(source, R.id.txtSelectVictory, "field 'txtSelectScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local first so that this.target can be cleared before the fields
        // are nulled. A second unbind then sees null and throws instead of running again.
        ActivityIdentificationDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here. A field added to one list must
        // be added to the other, or the activity keeps a reference to that view after unbind.
        target.imgBack = null;
        target.btnContact = null;
        target.imgGameIcon = null;
        target.txtGameName = null;
        target.edtGameNickname = null;
        target.viewAreaBtns = null;
        target.txtArea1 = null;
        target.txtArea2 = null;
        target.txtAreaSelect = null;
        target.txtLevelSelect = null;
        target.txtTitleArea = null;
        target.txtTitleLevel = null;
        target.txtCommit = null;
        target.viewHero = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.imageView4 = null;
        target.txtNickname1 = null;
        target.txtNickname2 = null;
        target.txtNickname3 = null;
        target.txtNickname4 = null;
        target.imageDelete1 = null;
        target.imageDelete2 = null;
        target.imageDelete3 = null;
        target.imageDelete4 = null;
        target.txtSelectRoad = null;
        target.txtSelectScore = null;
    }
}
