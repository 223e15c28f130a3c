/*
 * Looks up the seven view fields of DialogInputInviteCode in the inflated layout and clears them
 * on unbind. The lookups must succeed before the dialog's initListeners and setupMode run, since
 * both use these fields without null checks; unbinding a second time throws.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogInputInviteCode_ViewBinding implements Unbinder {
    private DialogInputInviteCode target;

    @UiThread
    public DialogInputInviteCode_ViewBinding(DialogInputInviteCode target, View source) {
        // The target is kept so unbind can reach the same dialog later.
        this.target = target;

        // Each lookup is required and typed, so a missing or differently typed view stops binding
        // here.
        target.txtTitle = Utils.findRequiredViewAsType(source, 2131232354, "field 'txtTitle'", TextView.class);
        target.edtCode = Utils.findRequiredViewAsType(source, 2131231024, "field 'edtCode'", EditText.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, 2131231267, "field 'imgIcon'", ImageView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, 2131231927, "field 'txtContent'", TextView.class);
        target.btnQuery = Utils.findRequiredViewAsType(source, 2131230899, "field 'btnQuery'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, 2131230818, "field 'btnCancel'", Button.class);
        target.btnOk = Utils.findRequiredViewAsType(source, 2131230889, "field 'btnOk'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogInputInviteCode target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first turns any repeated unbind into the exception above instead
        // of a silent no-op.
        this.target = null;

        target.txtTitle = null;
        target.edtCode = null;
        target.imgIcon = null;
        target.txtContent = null;
        target.btnQuery = null;
        target.btnCancel = null;
        target.btnOk = null;
    }
}
