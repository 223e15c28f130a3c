/*
 * Connects the form activity's view fields to views looked up by id in the given root view, and
 * nulls them all on unbind.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityMerchanTaskForPublish_ViewBinding implements Unbinder
{
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    private ActivityMerchanTaskForPublish target;
    
    @UiThread
    public ActivityMerchanTaskForPublish_ViewBinding(final ActivityMerchanTaskForPublish target, final View source) {
        this.target = target;
        // Each view is looked up by numeric resource id with its type checked. The quoted field
        // name labels the error thrown if the view is missing or of another type.
        target.imgBack = Utils.findRequiredViewAsType(source, 2131231227, "field 'imgBack'", ImageView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, 2131230827, "field 'btnCommit'", Button.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, 2131231064, "field 'edtTitle'", EditText.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, 2131231029, "field 'edtDesc'", EditText.class);
        target.edtURL = Utils.findRequiredViewAsType(source, 2131231068, "field 'edtURL'", EditText.class);
        target.imageSelect = Utils.findRequiredViewAsType(source, 2131231199, "field 'imageSelect'", ImageView.class);
        target.txtMerchantSelect = Utils.findRequiredViewAsType(source, 2131232131, "field 'txtMerchantSelect'", TextView.class);
        target.txtTriangleMerchant = Utils.findRequiredViewAsType(source, 2131232404, "field 'txtTriangleMerchant'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so calling unbind twice throws
        // IllegalStateException and never touches the fields a second time.
        final ActivityMerchanTaskForPublish target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imgBack = null;
        target.btnCommit = null;
        target.edtTitle = null;
        target.edtDesc = null;
        target.edtURL = null;
        target.imageSelect = null;
        target.txtMerchantSelect = null;
        target.txtTriangleMerchant = null;
    }
}
