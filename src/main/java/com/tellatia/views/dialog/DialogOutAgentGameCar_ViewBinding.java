/*
 * Assigns DialogOutAgentGameCar's ten view fields from ids found under source and nulls them all
 * on unbind. Nine lookups are typed, while viewAreaBtns is fetched as a plain View, so any view
 * class may carry that id. unbind clears target first and throws if it is called again.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tellatia.R;

public class DialogOutAgentGameCar_ViewBinding implements Unbinder {
  private DialogOutAgentGameCar target;

  @UiThread
  public DialogOutAgentGameCar_ViewBinding(DialogOutAgentGameCar target, View source) {
    this.target = target;

    target.btnCancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    // chk_on has to be a CheckBox in the layout; any other class fails the typed lookup.
    target.chkOn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chk_on, "field 'chkOn'", CheckBox.class);
    target.txtLevelSelect = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_level_select, "field 'txtLevelSelect'", TextView.class);
    // findRequiredView checks only that the id exists and does no class check.
    target.viewAreaBtns = butterknife.internal.Utils.findRequiredView(source, R.id.view_area_btns, "field 'viewAreaBtns'");
    target.txtArea1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_area_1, "field 'txtArea1'", TextView.class);
    target.txtArea2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_area_2, "field 'txtArea2'", TextView.class);
    target.txtAreaSelect = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_area_select, "field 'txtAreaSelect'", TextView.class);
    target.txtTitleArea = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_title_area, "field 'txtTitleArea'", TextView.class);
    target.txtTitleLevel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_title_level, "field 'txtTitleLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogOutAgentGameCar target = this.target;
    // A second call finds target null and throws IllegalStateException, so these bindings are
    // released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.chkOn = null;
    target.txtLevelSelect = null;
    target.viewAreaBtns = null;
    target.txtArea1 = null;
    target.txtArea2 = null;
    target.txtAreaSelect = null;
    target.txtTitleArea = null;
    target.txtTitleLevel = null;
  }
}
