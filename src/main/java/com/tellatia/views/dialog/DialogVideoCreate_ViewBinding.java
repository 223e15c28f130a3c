/*
 * Binds the view fields of a DialogVideoCreate to views looked up by id under a given root view,
 * and clears them again on unbind. The constructor fills all ten fields in one pass and keeps the
 * target. unbind() then nulls the same fields so the dialog no longer holds them. After unbind the
 * binding is spent and cannot be used again.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogVideoCreate_ViewBinding implements Unbinder {
  private DialogVideoCreate target;

  @UiThread
  public DialogVideoCreate_ViewBinding(DialogVideoCreate target, View source) {
    // The target is kept only so unbind() can reach it later. Each required lookup fails with an
    // exception naming the field if the id is absent under source or the view has the wrong type,
    // so a layout missing any of these ids cannot be bound.
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.imageVideoSelect = Utils.findRequiredViewAsType(source, R.id.image_video_select, "field 'imageVideoSelect'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbUpload, "field 'progressBar'", ProgressBar.class);
    target.imgStop = Utils.findRequiredViewAsType(source, R.id.img_stop, "field 'imgStop'", ImageView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.viewContent = Utils.findRequiredView(source, R.id.view_content, "field 'viewContent'");
    target.txtNotices = Utils.findRequiredViewAsType(source, R.id.txt_notice, "field 'txtNotices'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field before clearing makes a second call
    // throw instead of silently doing nothing.
    DialogVideoCreate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.edtContent = null;
    target.imageVideoSelect = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.imgStop = null;
    target.txtStatus = null;
    target.viewContent = null;
    target.txtNotices = null;
  }
}
