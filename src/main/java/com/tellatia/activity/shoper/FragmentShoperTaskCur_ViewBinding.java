/*
 * Looks up each view field of a FragmentShoperTaskCur in an inflated layout when it is
 * constructed, and nulls them all again in unbind. The constructor stores the target so that
 * unbind can reach it. unbind then drops that reference, so each binding instance can be unbound
 * only once. The fields assigned in the constructor must match the fields nulled in unbind, or a
 * view would stay referenced after unbinding.
 */
package com.tellatia.activity.shoper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * ButterKnife binding for FragmentShoperTaskCur: fills its @BindView fields (the numeric ids as
 * written there) from the inflated layout and clears them on unbind.
 */
public class FragmentShoperTaskCur_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null once unbind has run, which is how a second unbind is
   * detected.
   */
  private FragmentShoperTaskCur target;

  /**
   * Every lookup is required. ButterKnife's Utils throws IllegalStateException naming the field
   * (the quoted string) if the id is absent from source or the view is not of the requested class.
   * A layout change that drops one of these ids therefore fails here instead of leaving a null
   * field.
   */
  @UiThread
  public FragmentShoperTaskCur_ViewBinding(FragmentShoperTaskCur target, View source) {
    this.target = target;

    // Several fields use raw integer ids rather than R.id constants. They are looked up the same
    // way and must equal ids present in the inflated layout.
    target.imgPic = Utils.findRequiredViewAsType(source, 2131231313, "field 'imgPic'", ImageView.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, 2131230938, "field 'btnUpload'", Button.class);
    target.btnChat = Utils.findRequiredViewAsType(source, 2131230822, "field 'btnChat'", Button.class);
    target.btnTaskHolder = Utils.findRequiredViewAsType(source, 2131230937, "field 'btnTaskHolder'", Button.class);
    target.txtDoNext = Utils.findRequiredViewAsType(source, 2131231969, "field 'txtDoNext'", TextView.class);
    target.txtDoDeal = Utils.findRequiredViewAsType(source, 2131231966, "field 'txtDoDeal'", TextView.class);
    target.txtDoCancel = Utils.findRequiredViewAsType(source, 2131231965, "field 'txtDoCancel'", TextView.class);
    target.txtDoHolder = Utils.findRequiredViewAsType(source, 2131231968, "field 'txtDoHolder'", TextView.class);
    target.txtTaskId = Utils.findRequiredViewAsType(source, 2131232334, "field 'txtTaskId'", TextView.class);
    target.txtTaskTime = Utils.findRequiredViewAsType(source, R.id.txt_task_time, "field 'txtTaskTime'", TextView.class);
    target.imgTaskIcon = Utils.findRequiredViewAsType(source, R.id.img_task_icon, "field 'imgTaskIcon'", ImageView.class);
    target.txtTaskDesc1 = Utils.findRequiredViewAsType(source, R.id.txt_task_desc1, "field 'txtTaskDesc1'", TextView.class);
    target.txtTaskDesc2 = Utils.findRequiredViewAsType(source, R.id.txt_task_desc2, "field 'txtTaskDesc2'", TextView.class);
    target.txtLabel1 = Utils.findRequiredViewAsType(source, R.id.txt_label1, "field 'txtLabel1'", TextView.class);
    target.txtLabel2 = Utils.findRequiredViewAsType(source, R.id.txt_label2, "field 'txtLabel2'", TextView.class);
    target.txtLabel3 = Utils.findRequiredViewAsType(source, R.id.txt_label3, "field 'txtLabel3'", TextView.class);
    target.txtLabel4 = Utils.findRequiredViewAsType(source, R.id.txt_label4, "field 'txtLabel4'", TextView.class);
    target.txtLabel5 = Utils.findRequiredViewAsType(source, R.id.txt_label5, "field 'txtLabel5'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, 2131232150, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, 2131232214, "field 'txtPhone'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, 2131231914, "field 'txtCode'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, 2131231835, "field 'txtAddress'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, 2131232242, "field 'txtRemark'", TextView.class);
    // view3 and view4 are fetched with findRequiredView, which checks only that the view is
    // present, so any View subclass is accepted.
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentShoperTaskCur target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the exception above.
    this.target = null;

    // Drops every view reference so the fragment no longer holds this layout's views.
    target.imgPic = null;
    target.btnUpload = null;
    target.btnChat = null;
    target.btnTaskHolder = null;
    target.txtDoNext = null;
    target.txtDoDeal = null;
    target.txtDoCancel = null;
    target.txtDoHolder = null;
    target.txtTaskId = null;
    target.txtTaskTime = null;
    target.imgTaskIcon = null;
    target.txtTaskDesc1 = null;
    target.txtTaskDesc2 = null;
    target.txtLabel1 = null;
    target.txtLabel2 = null;
    target.txtLabel3 = null;
    target.txtLabel4 = null;
    target.txtLabel5 = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtCode = null;
    target.txtAddress = null;
    target.txtRemark = null;
    target.view3 = null;
    target.view4 = null;
  }
}
