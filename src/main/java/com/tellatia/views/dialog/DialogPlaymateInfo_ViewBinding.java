/*
 * Wires the views of a DialogPlaymateInfo to its fields and later clears them, acting as a
 * ButterKnife Unbinder. The constructor finds each id inside source and assigns the view to the
 * matching field of target. unbind drops the link and nulls those same fields, so the two member
 * lists must be kept in step whenever a view is added or removed.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogPlaymateInfo_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private DialogPlaymateInfo target;

  @UiThread
  public DialogPlaymateInfo_ViewBinding(DialogPlaymateInfo target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not of the given class, so the layout must contain all eight views.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_dlg_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_dlg_ok, "field 'btnOk'", Button.class);
    target.txtSelectGame = Utils.findRequiredViewAsType(source, R.id.txt_select_game, "field 'txtSelectGame'", TextView.class);
    target.txtTriangleGame = Utils.findRequiredViewAsType(source, R.id.txt_triangle_game, "field 'txtTriangleGame'", TextView.class);
    target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'edtNickname'", EditText.class);
    target.edtHero = Utils.findRequiredViewAsType(source, R.id.edt_hero, "field 'edtHero'", EditText.class);
    target.edtRoad = Utils.findRequiredViewAsType(source, R.id.edt_road, "field 'edtRoad'", EditText.class);
    target.edtScore = Utils.findRequiredViewAsType(source, R.id.edt_score, "field 'edtScore'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPlaymateInfo target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.txtSelectGame = null;
    target.txtTriangleGame = null;
    target.edtNickname = null;
    target.edtHero = null;
    target.edtRoad = null;
    target.edtScore = null;
  }
}
