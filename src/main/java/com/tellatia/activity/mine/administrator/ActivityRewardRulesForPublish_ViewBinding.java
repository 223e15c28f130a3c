/*
 * Binds the form activity's view fields for ButterKnife. The constructor looks up each id in
 * source and assigns the matching package-private field on the target. unbind nulls those fields,
 * and it is then unusable a second time. It runs when the activity calls ButterKnife.bind(this) in
 * onCreate, before any of those views are used.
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

public class ActivityRewardRulesForPublish_ViewBinding implements Unbinder
{
    /**
     * Non-null only between construction and the first unbind; that is how a repeated unbind is
     * detected.
     */
    private ActivityRewardRulesForPublish target;

    @UiThread
    public ActivityRewardRulesForPublish_ViewBinding(ActivityRewardRulesForPublish target, View source)
    {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class throws at once with the
        // quoted field name in the message, instead of leaving a null field.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
        target.edtMedium = Utils.findRequiredViewAsType(source, R.id.edt_medium, "field 'edtMedium'", EditText.class);
        target.edtInviteMedium = Utils.findRequiredViewAsType(source, R.id.edt_invite_medium, "field 'edtInviteMedium'", EditText.class);
        target.edtSecondMedium = Utils.findRequiredViewAsType(source, R.id.edt_second_medium, "field 'edtSecondMedium'", EditText.class);
        target.txtSelectBillType = Utils.findRequiredViewAsType(source, R.id.txt_select_bill_type, "field 'txtSelectBillType'", TextView.class);
        target.txtTriangleBillType = Utils.findRequiredViewAsType(source, R.id.txt_triangle_bill_type, "field 'txtTriangleBillType'", TextView.class);
        target.txtSelectUnitUser = Utils.findRequiredViewAsType(source, R.id.txt_select_unit_user, "field 'txtSelectUnitUser'", TextView.class);
        target.txtTriangleUnitUser = Utils.findRequiredViewAsType(source, R.id.txt_triangle_unit_user, "field 'txtTriangleUnitUser'", TextView.class);
        target.txtSelectUnitActor = Utils.findRequiredViewAsType(source, R.id.txt_select_unit_actor, "field 'txtSelectUnitActor'", TextView.class);
        target.txtTriangleUnitActor = Utils.findRequiredViewAsType(source, R.id.txt_triangle_unit_actor, "field 'txtTriangleUnitActor'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        ActivityRewardRulesForPublish target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second call throws even though the
        // fields are already null.
        this.target = null;

        target.imgBack = null;
        target.btnCommit = null;
        target.edtName = null;
        target.edtTitle = null;
        target.edtMedium = null;
        target.edtInviteMedium = null;
        target.edtSecondMedium = null;
        target.txtSelectBillType = null;
        target.txtTriangleBillType = null;
        target.txtSelectUnitUser = null;
        target.txtTriangleUnitUser = null;
        target.txtSelectUnitActor = null;
        target.txtTriangleUnitActor = null;
    }
}
