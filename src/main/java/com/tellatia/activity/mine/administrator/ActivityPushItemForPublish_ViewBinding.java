/*
 * Connects the activity's seven view fields to views in the layout by id, failing with an error
 * naming the field if a view is missing or of the wrong type, and clears them again on unbind.
 */
package com.tellatia.activity.mine.administrator;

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

public class ActivityPushItemForPublish_ViewBinding implements Unbinder {

  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private ActivityPushItemForPublish target;

  @UiThread
  public ActivityPushItemForPublish_ViewBinding(ActivityPushItemForPublish target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.txtSelectEffort = Utils.findRequiredViewAsType(source, R.id.txt_select_effort, "field 'txtSelectEffort'", TextView.class);
    target.txtTriangleEffort = Utils.findRequiredViewAsType(source, R.id.txt_triangle_effort, "field 'txtTriangleEffort'", TextView.class);
    target.txtSelectStatus = Utils.findRequiredViewAsType(source, R.id.txt_select_status, "field 'txtSelectStatus'", TextView.class);
    target.txtTriangleStatus = Utils.findRequiredViewAsType(source, R.id.txt_triangle_status, "field 'txtTriangleStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPushItemForPublish target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means any later unbind call fails at the check above.
    this.target = null;

    target.imgBack = null;
    target.btnCommit = null;
    target.edtContent = null;
    target.txtSelectEffort = null;
    target.txtTriangleEffort = null;
    target.txtSelectStatus = null;
    target.txtTriangleStatus = null;
  }
}
