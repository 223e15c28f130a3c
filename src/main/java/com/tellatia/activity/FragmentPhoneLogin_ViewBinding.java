/*
 * Fills FragmentPhoneLogin's eleven view fields from the inflated layout when constructed, and
 * sets them all back to null in unbind. FragmentPhoneLogin keeps this object as its Unbinder and
 * calls unbind from onDestroyView. After that call, any fragment code that touches these fields
 * would see null.
 */
package com.tellatia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * 手机登录页视图绑定
 */
public class FragmentPhoneLogin_ViewBinding implements Unbinder {

    /**
     * Set to null on unbind; a null value means the bindings have already been cleared.
     */
    private FragmentPhoneLogin target;

    @UiThread
    public FragmentPhoneLogin_ViewBinding(FragmentPhoneLogin target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or has an unexpected view type,
        // so the login layout must contain every one of these ids.
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.btnChangePassword = Utils.findRequiredViewAsType(source, R.id.btn_change_password, "field 'btnChangePassword'", Button.class);
        target.btnAskCode = Utils.findRequiredViewAsType(source, R.id.btn_ask_code, "field 'btnAskCode'", Button.class);
        target.txtSwitch = Utils.findRequiredViewAsType(source, R.id.txt_switch, "field 'txtSwitch'", TextView.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        target.edtPassword1 = Utils.findRequiredViewAsType(source, R.id.edt_password1, "field 'edtPassword1'", EditText.class);
        target.txtIconPhone = Utils.findRequiredViewAsType(source, R.id.txt_icon_phone, "field 'txtIconPhone'", TextView.class);
        target.txtIconPassword1 = Utils.findRequiredViewAsType(source, R.id.txt_icon_password1, "field 'txtIconPassword1'", TextView.class);
        // Looked up as a plain View because only View methods are needed for this field.
        target.viewPassword1 = Utils.findRequiredView(source, R.id.view_password1, "field 'viewPassword1'");
        target.txtPwdCtl = Utils.findRequiredViewAsType(source, R.id.txt_pwd_ctl, "field 'txtPwdCtl'", TextView.class);
        target.txtIdCtl = Utils.findRequiredViewAsType(source, R.id.txt_id_ctl, "field 'txtIdCtl'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentPhoneLogin target = this.target;
        if (target == null) {
            // A second unbind, for example from a repeated onDestroyView, fails here instead of
            // passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field assigned in the constructor is cleared here, so a field added to one list
        // must be added to the other.
        target.btnCommit = null;
        target.btnChangePassword = null;
        target.btnAskCode = null;
        target.txtSwitch = null;
        target.edtPhone = null;
        target.edtPassword1 = null;
        target.txtIconPhone = null;
        target.txtIconPassword1 = null;
        target.viewPassword1 = null;
        target.txtPwdCtl = null;
        target.txtIdCtl = null;
    }
}
