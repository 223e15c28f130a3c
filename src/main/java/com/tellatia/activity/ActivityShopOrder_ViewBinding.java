/*
 * Binds the views of ActivityShopOrder's layout into its fields with ButterKnife and clears them
 * again. The constructor looks up each id in source and assigns the typed view to the matching
 * field of target, and unbind nulls every one of those fields and drops the target reference. Each
 * lookup is required, so a layout missing any of these ids, or holding one of another view type,
 * fails at bind time instead of leaving a null field. unbind may be called only once per binding.
 */
package com.tellatia.activity;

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

public class ActivityShopOrder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the activity; null after unbind marks the binding as cleared.
     */
    private ActivityShopOrder target;

    @UiThread
    public ActivityShopOrder_ViewBinding(ActivityShopOrder target, View source) {
        this.target = target;

        // The string argument names the field in the exception raised when the view is absent or
        // is not of the given class.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
        target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txtGoodsName, "field 'txtGoodsName'", TextView.class);
        target.txtGoodsDesc = Utils.findRequiredViewAsType(source, R.id.txtGoodsDesc, "field 'txtGoodsDesc'", TextView.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
        target.txtLabel1 = Utils.findRequiredViewAsType(source, R.id.txtLabel1, "field 'txtLabel1'", TextView.class);
        target.txtLabel2 = Utils.findRequiredViewAsType(source, R.id.txtLabel2, "field 'txtLabel2'", TextView.class);
        target.txtLabel3 = Utils.findRequiredViewAsType(source, R.id.txtLabel3, "field 'txtLabel3'", TextView.class);
        target.txtLabel4 = Utils.findRequiredViewAsType(source, R.id.txtLabel4, "field 'txtLabel4'", TextView.class);
        // view1 to view4 are bound as plain View, so any view type in the layout satisfies them.
        target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", View.class);
        target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", View.class);
        target.view3 = Utils.findRequiredViewAsType(source, R.id.view3, "field 'view3'", View.class);
        target.view4 = Utils.findRequiredViewAsType(source, R.id.view4, "field 'view4'", View.class);
        target.txtStar1 = Utils.findRequiredViewAsType(source, R.id.txtStar1, "field 'txtStar1'", TextView.class);
        target.txtStar2 = Utils.findRequiredViewAsType(source, R.id.txtStar2, "field 'txtStar2'", TextView.class);
        target.txtStar3 = Utils.findRequiredViewAsType(source, R.id.txtStar3, "field 'txtStar3'", TextView.class);
        target.txtStar4 = Utils.findRequiredViewAsType(source, R.id.txtStar4, "field 'txtStar4'", TextView.class);
        target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityShopOrder target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding itself no longer
        // holds the activity.
        this.target = null;

        // Nulling the fields lets the released views be collected while the activity object lives
        // on, and makes any later use of them fail at once with a NullPointerException.
        target.imgBack = null;
        target.imgGoods = null;
        target.txtGoodsName = null;
        target.txtGoodsDesc = null;
        target.edtName = null;
        target.edtPhone = null;
        target.edtCode = null;
        target.edtAddress = null;
        target.btnCommit = null;
        target.txtLabel1 = null;
        target.txtLabel2 = null;
        target.txtLabel3 = null;
        target.txtLabel4 = null;
        target.view1 = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
        target.txtStar1 = null;
        target.txtStar2 = null;
        target.txtStar3 = null;
        target.txtStar4 = null;
        target.txtRestNum = null;
        target.edtContent = null;
    }
}
