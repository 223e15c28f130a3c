/*
 * Assigns and releases the eleven view fields of ActivityNetredCustomerAdd for ButterKnife. The
 * constructor finds each view by id in the source view, checks it against the field's type and
 * stores it. unbind clears target first and then nulls every field.
 */
package com.tellatia.activity.beaner.netred;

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

public class ActivityNetredCustomerAdd_ViewBinding implements Unbinder {
    private ActivityNetredCustomerAdd target;

    @UiThread
    public ActivityNetredCustomerAdd_ViewBinding(ActivityNetredCustomerAdd target, View source) {
        this.target = target;

        // A missing id or a view of another type throws during ButterKnife.bind, naming the field
        // through the description string.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_topbar_back, "field 'imgBack'", ImageView.class);
        // txtQuery is bound to txt_platform_share_query, the id onClick maps to queryPlatformUser;
        // txtShowCtl below is bound to txt_operate_clear, which onClick maps to
        // clearSharePlatform.
        target.txtQuery = Utils.findRequiredViewAsType(source, R.id.txt_platform_share_query, "field 'txtQuery'", TextView.class);
        target.txtPlatformSelect = Utils.findRequiredViewAsType(source, R.id.txt_platform_select, "field 'txtPlatformSelect'", TextView.class);
        // The triangle label gets no click listener; it is only given the icon typeface.
        target.txtPlatformTriangle = Utils.findRequiredViewAsType(source, R.id.txt_platform_select_triangle, "field 'txtPlatformTriangle'", TextView.class);
        target.edtId = Utils.findRequiredViewAsType(source, R.id.edit_platform_id, "field 'edtId'", EditText.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'edtAccount'", EditText.class);
        target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'edtUsername'", EditText.class);
        target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edit_platform_share, "field 'edtPlatformShare'", EditText.class);
        target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txt_operate_clear, "field 'txtShowCtl'", TextView.class);
        target.imageSelect = Utils.findRequiredViewAsType(source, R.id.image_select, "field 'imageSelect'", ImageView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNetredCustomerAdd target = this.target;
        // A repeat unbind throws instead of nulling the fields twice, because target is cleared
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.txtQuery = null;
        target.txtPlatformSelect = null;
        target.txtPlatformTriangle = null;
        target.edtId = null;
        target.edtAccount = null;
        target.edtUsername = null;
        target.edtPlatformShare = null;
        target.txtShowCtl = null;
        target.imageSelect = null;
        target.btnCommit = null;
    }
}
