/*
 * ButterKnife Unbinder for DialogReportList that finds its seven views in source by id in the
 * constructor and nulls them again in unbind. The dialog's setupList uses recyclerView,
 * viewEditPanel, edtContent and txtRestNum right after binding, so each of these ids must be in
 * the layout.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogReportList_ViewBinding implements Unbinder {
  /**
   * Kept until unbind clears it; null then means the bindings are gone.
   */
  private DialogReportList target;

  @UiThread
  public DialogReportList_ViewBinding(DialogReportList target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnGiveup = Utils.findRequiredViewAsType(source, R.id.btn_dlg_giveup, "field 'btnGiveup'", Button.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_dlg_commit, "field 'btnCommit'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec_items, "field 'recyclerView'", RecyclerView.class);
    // Bound as a plain View with no type check, since the dialog only toggles its visibility.
    target.viewEditPanel = Utils.findRequiredView(source, R.id.layout_edit_panel, "field 'viewEditPanel'");
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtRestNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogReportList target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnGiveup = null;
    target.btnCommit = null;
    target.recyclerView = null;
    target.viewEditPanel = null;
    target.edtContent = null;
    target.txtRestNum = null;
  }
}
