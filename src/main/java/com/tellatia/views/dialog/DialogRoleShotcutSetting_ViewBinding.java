/*
 * ButterKnife Unbinder that fills the list and the two buttons of DialogRoleShotcutSetting with
 * views found by id in source, and nulls them again on unbind.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogRoleShotcutSetting_ViewBinding implements Unbinder {
  private DialogRoleShotcutSetting target;

  @UiThread
  public DialogRoleShotcutSetting_ViewBinding(DialogRoleShotcutSetting target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec_items, "field 'recyclerView'", RecyclerView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_dlg_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_dlg_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRoleShotcutSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so calling unbind twice throws.
    this.target = null;

    target.recyclerView = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
