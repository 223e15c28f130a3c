/*
 * Looks up every view field of ActivityTaskItemForPublish in the inflated layout by id and assigns
 * it, then on unbind sets those fields back to null. The constructor runs when ButterKnife.bind is
 * called in onCreate, so the fields are ready before isPageAllowed reads them.
 */
package com.tellatia.activity.mine.administrator;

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

public class ActivityTaskItemForPublish_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows which screen to clear; it is set to null on the first unbind, so it
     * doubles as an already-cleared flag.
     */
    private ActivityTaskItemForPublish target;

    @UiThread
    public ActivityTaskItemForPublish_ViewBinding(ActivityTaskItemForPublish target, View source) {
        this.target = target;
        // findRequiredViewAsType finds the id in source and casts it to the given class; the
        // quoted field name is used in the error it raises when the view is missing or of another
        // type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_action_back, "field 'imgBack'", ImageView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.text_commit, "field 'btnCommit'", Button.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edit_task_name, "field 'edtName'", EditText.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edit_task_title, "field 'edtTitle'", EditText.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edit_task_desc, "field 'edtDesc'", EditText.class);
        target.imageSelect = Utils.findRequiredViewAsType(source, R.id.image_activity_icon, "field 'imageSelect'", ImageView.class);
        target.edtURL = Utils.findRequiredViewAsType(source, R.id.edit_task_url, "field 'edtURL'", EditText.class);
        target.edtBillTips = Utils.findRequiredViewAsType(source, R.id.edit_task_tips, "field 'edtBillTips'", EditText.class);
        target.edtStep = Utils.findRequiredViewAsType(source, R.id.edit_task_step, "field 'edtStep'", EditText.class);
        target.txtRuleSelect = Utils.findRequiredViewAsType(source, R.id.text_rules_select, "field 'txtRuleSelect'", TextView.class);
        target.txtTriangleRule = Utils.findRequiredViewAsType(source, R.id.text_rules_triangle, "field 'txtTriangleRule'", TextView.class);
        target.txtActsSelect = Utils.findRequiredViewAsType(source, R.id.text_goes_select, "field 'txtActsSelect'", TextView.class);
        target.txtTriangleAct = Utils.findRequiredViewAsType(source, R.id.text_goes_triangle, "field 'txtTriangleAct'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws, so unbind must run at most once
        // per binding.
        ActivityTaskItemForPublish _target = target;
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulling the fields drops the screen's references to its views after unbinding.
        _target.imgBack = null;
        _target.btnCommit = null;
        _target.edtName = null;
        _target.edtTitle = null;
        _target.edtDesc = null;
        _target.imageSelect = null;
        _target.edtURL = null;
        _target.edtBillTips = null;
        _target.edtStep = null;
        _target.txtRuleSelect = null;
        _target.txtTriangleRule = null;
        _target.txtActsSelect = null;
        _target.txtTriangleAct = null;
    }
}
