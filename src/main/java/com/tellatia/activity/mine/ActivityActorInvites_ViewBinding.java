/*
 * Connects ActivityActorInvites' view fields to its inflated layout, and later clears them. Butter
 * Knife's bind call constructs this class with the activity and its root view. The constructor
 * assigns each field from its layout id, and unbind nulls them again. qrBitmap and loadingDialog
 * are not views and are never touched here.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityActorInvites_ViewBinding implements Unbinder {
    private ActivityActorInvites target;

    @UiThread
    public ActivityActorInvites_ViewBinding(ActivityActorInvites target, View source) {
        this.target = target;

        // imgBack is filled from id btnBack, which is the id onClick switches on. A required
        // lookup throws, naming the quoted field, when the id is missing or the view has another
        // type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'imgBack'", ImageView.class);
        target.btnMine = Utils.findRequiredViewAsType(source, R.id.btnMine, "field 'btnMine'", Button.class);
        target.txtNumInvites = Utils.findRequiredViewAsType(source, R.id.txtNumInvites, "field 'txtNumInvites'", TextView.class);
        // These three fields, and txtReadme below, are plain Views looked up without a type check,
        // so any widget in the layout fits them.
        target.viewMyInvites = Utils.findRequiredView(source, R.id.viewMyInvites, "field 'viewMyInvites'");
        target.txtReadme = Utils.findRequiredView(source, R.id.txtReadme, "field 'txtReadme'");
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
        target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
        target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
        target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
        target.txt4 = Utils.findRequiredViewAsType(source, R.id.txt4, "field 'txt4'", TextView.class);
        target.txt5 = Utils.findRequiredViewAsType(source, R.id.txt5, "field 'txt5'", TextView.class);
        target.txt6 = Utils.findRequiredViewAsType(source, R.id.txt6, "field 'txt6'", TextView.class);
        target.txt7 = Utils.findRequiredViewAsType(source, R.id.txt7, "field 'txt7'", TextView.class);
        target.txt8 = Utils.findRequiredViewAsType(source, R.id.txt8, "field 'txt8'", TextView.class);
        target.txt9 = Utils.findRequiredViewAsType(source, R.id.txt9, "field 'txt9'", TextView.class);
        target.txt10 = Utils.findRequiredViewAsType(source, R.id.txt10, "field 'txt10'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityActorInvites target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind throws instead of clearing the fields
        // twice.
        this.target = null;

        // Nulls the same sixteen fields the constructor set, so the activity no longer holds the
        // layout's views.
        target.imgBack = null;
        target.btnMine = null;
        target.txtNumInvites = null;
        target.viewMyInvites = null;
        target.txtReadme = null;
        target.frameContents = null;
        target.txt1 = null;
        target.txt2 = null;
        target.txt3 = null;
        target.txt4 = null;
        target.txt5 = null;
        target.txt6 = null;
        target.txt7 = null;
        target.txt8 = null;
        target.txt9 = null;
        target.txt10 = null;
    }
}
