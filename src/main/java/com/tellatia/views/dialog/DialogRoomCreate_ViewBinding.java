/*
 * ButterKnife Unbinder for DialogRoomCreate: the constructor finds five views by id in source and
 * assigns them to the dialog's fields, and unbind clears them. The dialog's bindListeners and
 * setupGrid use all five right after binding, so each id must be present in the layout.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogRoomCreate_ViewBinding implements Unbinder {
  private DialogRoomCreate target;

  @UiThread
  public DialogRoomCreate_ViewBinding(DialogRoomCreate target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_dlg_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_dlg_ok, "field 'btnOk'", Button.class);
    target.edtRoomName = Utils.findRequiredViewAsType(source, R.id.edt_room_name, "field 'edtRoomName'", EditText.class);
    // img_background is also the id that DialogRoomCreate.onClick matches to open the cover
    // picker.
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imageBackground'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec_items, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRoomCreate target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.edtRoomName = null;
    target.imageBackground = null;
    target.recyclerView = null;
  }
}
