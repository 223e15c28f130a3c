/*
 * Assigns DialogAlterArmy's nine view fields from a layout view and clears them on unbind,
 * following the same pattern as DialogAgentForUser_ViewBinding.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogAlterArmy_ViewBinding implements Unbinder {
  private DialogAlterArmy target;

  @UiThread
  public DialogAlterArmy_ViewBinding(DialogAlterArmy target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtPlatform = Utils.findRequiredViewAsType(source, R.id.txt_platform, "field 'txtPlatform'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.radioFront = Utils.findRequiredViewAsType(source, R.id.radio_front, "field 'radioFront'", RadioButton.class);
    target.radioBack = Utils.findRequiredViewAsType(source, R.id.radio_back, "field 'radioBack'", RadioButton.class);
    target.imageWxCode = Utils.findRequiredViewAsType(source, R.id.image_wx_code, "field 'imageWxCode'", ImageView.class);
    target.imageMarkSimple = Utils.findRequiredViewAsType(source, R.id.image_mark_simple, "field 'imageMarkSimple'", ImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAlterArmy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtPlatform = null;
    target.edtName = null;
    target.radioFront = null;
    target.radioBack = null;
    target.imageWxCode = null;
    target.imageMarkSimple = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
