/*
 * Connects ActivityOrganizationDetail's seven view fields to views found by id in the inflated
 * layout, and clears them again on unbind. Each lookup in the constructor throws an exception
 * naming the field when its id is absent or the view has a different type, so an incomplete layout
 * fails at bind time.
 */
package com.tellatia.activity.mine.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityOrganizationDetail_ViewBinding implements Unbinder {
    private ActivityOrganizationDetail target;

    @UiThread
    public ActivityOrganizationDetail_ViewBinding(ActivityOrganizationDetail target, View source) {
        // target is kept so that unbind can set the same fields to null later.
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.imgBarcode, "field 'imgBarcode'", ImageView.class);
        target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
        target.txtEditBarcode = Utils.findRequiredViewAsType(source, R.id.txtEditBarcode, "field 'txtEditBarcode'", TextView.class);
        target.txtEditInfo = Utils.findRequiredViewAsType(source, R.id.txtEditInfo, "field 'txtEditInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrganizationDetail target = this.target;
        // Clearing target first makes a repeated unbind throw rather than run again. The fields
        // are then set to null so the activity stops referencing its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnShare = null;
        target.txtTitle = null;
        target.imgBarcode = null;
        target.txtInfo = null;
        target.txtEditBarcode = null;
        target.txtEditInfo = null;
    }
}
