/*
 * ButterKnife.bind pairs this class with ActivityCrowdSelfEdit. It looks up each bound view by id
 * in the source view and assigns it to the matching activity field, then nulls those fields on
 * unbind. The constructor has to run before the activity reads any view field, as onCreate does
 * right after setContentView.
 */
package com.tellatia.activity.beaner.gamecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityCrowdSelfEdit_ViewBinding implements Unbinder {
    private ActivityCrowdSelfEdit target;

    @UiThread
    public ActivityCrowdSelfEdit_ViewBinding(ActivityCrowdSelfEdit target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has the wrong type, and
        // the quoted field name shows up in that error. Each id is used as written.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.edtCarTitle = Utils.findRequiredViewAsType(source, R.id.edt_car_title, "field 'edtCarTitle'", EditText.class);
        target.edtCarIntro = Utils.findRequiredViewAsType(source, R.id.edt_car_intro, "field 'edtCarIntro'", EditText.class);
        target.edtTotalMedium = Utils.findRequiredViewAsType(source, R.id.edt_total_medium, "field 'edtTotalMedium'", EditText.class);
        target.edtMaxMedium = Utils.findRequiredViewAsType(source, R.id.edt_max_medium, "field 'edtMaxMedium'", EditText.class);
        target.txtSelectWare = Utils.findRequiredViewAsType(source, R.id.txt_select_ware, "field 'txtSelectWare'", TextView.class);
        target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio_0, "field 'radio0'", RadioButton.class);
        target.radio1 = Utils.findRequiredViewAsType(source, R.id.raidio_1, "field 'radio1'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCrowdSelfEdit target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the binding no longer keeps
        // the activity alive.
        this.target = null;

        target.imgBack = null;
        target.btnCommit = null;
        target.edtCarTitle = null;
        target.edtCarIntro = null;
        target.edtTotalMedium = null;
        target.edtMaxMedium = null;
        target.txtSelectWare = null;
        target.radio0 = null;
        target.radio1 = null;
    }
}
