/*
 * Connects DialogAgentForUser's view fields to views in its inflated layout and clears them again;
 * ButterKnife.bind in the dialog's constructor creates this class, and unbind may run only once.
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

import com.tellatia.R;

public class DialogAgentForUser_ViewBinding implements Unbinder {
  private DialogAgentForUser target;

  @UiThread
  public DialogAgentForUser_ViewBinding(DialogAgentForUser target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.txtLevelSelect = Utils.findRequiredViewAsType(source, R.id.txt_level_select, "field 'txtLevelSelect'", TextView.class);
    target.txtTriangle = Utils.findRequiredViewAsType(source, R.id.txt_triangle, "field 'txtTriangle'", TextView.class);
    target.txtLevelSelectA = Utils.findRequiredViewAsType(source, R.id.txt_level_select_a, "field 'txtLevelSelectA'", TextView.class);
    target.txtTriangleA = Utils.findRequiredViewAsType(source, R.id.txt_triangle_a, "field 'txtTriangleA'", TextView.class);
    target.txtLevelSelectB = Utils.findRequiredViewAsType(source, R.id.txt_level_select_b, "field 'txtLevelSelectB'", TextView.class);
    target.txtTriangleB = Utils.findRequiredViewAsType(source, R.id.txt_triangle_b, "field 'txtTriangleB'", TextView.class);
    // viewCity and viewArea are only shown or hidden, so they are bound as plain Views with no
    // type check.
    target.viewCity = Utils.findRequiredView(source, R.id.view_city, "field 'viewCity'");
    target.viewArea = Utils.findRequiredView(source, R.id.view_area, "field 'viewArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAgentForUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.imgIcon = null;
    target.txtContent = null;
    target.btnQuery = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.txtLevelSelect = null;
    target.txtTriangle = null;
    target.txtLevelSelectA = null;
    target.txtTriangleA = null;
    target.txtLevelSelectB = null;
    target.txtTriangleB = null;
    target.viewCity = null;
    target.viewArea = null;
  }
}
