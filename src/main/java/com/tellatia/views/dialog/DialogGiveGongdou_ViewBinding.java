/*
 * Fills the eight view fields of DialogGiveGongdou from its inflated layout and nulls them on
 * unbind. Each lookup is a required one, so the layout must contain every listed view with the
 * stated type before the dialog's initListeners can run; unbinding twice throws.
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

public class DialogGiveGongdou_ViewBinding implements Unbinder {
    private DialogGiveGongdou target;

    @UiThread
    public DialogGiveGongdou_ViewBinding(DialogGiveGongdou target, View source) {
        // The target is kept so unbind can later clear the same instance.
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, 2131232354, "field 'txtTitle'", TextView.class);
        target.edtCode = Utils.findRequiredViewAsType(source, 2131231024, "field 'edtCode'", EditText.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, 2131231267, "field 'imgIcon'", ImageView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, 2131231927, "field 'txtContent'", TextView.class);
        target.btnQuery = Utils.findRequiredViewAsType(source, 2131230899, "field 'btnQuery'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, 2131230818, "field 'btnCancel'", Button.class);
        target.btnOk = Utils.findRequiredViewAsType(source, 2131230889, "field 'btnOk'", Button.class);
        // edtCurrent supplies the amount that onClick parses when OK is pressed.
        target.edtCurrent = Utils.findRequiredViewAsType(source, 2131231028, "field 'edtCurrent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogGiveGongdou target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call hits the check above.
        this.target = null;

        target.txtTitle = null;
        target.edtCode = null;
        target.imgIcon = null;
        target.txtContent = null;
        target.btnQuery = null;
        target.btnCancel = null;
        target.btnOk = null;
        target.edtCurrent = null;
    }
}
