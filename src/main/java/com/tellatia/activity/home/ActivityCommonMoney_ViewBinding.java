/*
 * Binds fifteen view fields of ActivityCommonMoney by id from a source view and releases them on
 * unbind. Each lookup is required, so construction fails when the layout lacks any of these ids or
 * holds a view of another type. unbind sets target to null before clearing the fields, which makes
 * a second unbind throw rather than quietly succeed.
 */
package com.tellatia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityCommonMoney_ViewBinding implements Unbinder {
  private ActivityCommonMoney target;

  @UiThread
  public ActivityCommonMoney_ViewBinding(ActivityCommonMoney target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call checks both that the view is present and its class; the
    // quoted field name only labels the failure message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btn_ext, "field 'btnExt'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.txtGoto1 = Utils.findRequiredViewAsType(source, R.id.txt_goto1, "field 'txtGoto1'", TextView.class);
    target.txtGoto2 = Utils.findRequiredViewAsType(source, R.id.txt_goto2, "field 'txtGoto2'", TextView.class);
    // frameContents and viewNumPanel2 are fetched as plain View, so any view type with these ids
    // is accepted.
    target.frameContents = Utils.findRequiredView(source, R.id.layout_content, "field 'frameContents'");
    target.txtTransMoney = Utils.findRequiredViewAsType(source, R.id.txt_trans_money, "field 'txtTransMoney'", TextView.class);
    target.txtCash = Utils.findRequiredViewAsType(source, R.id.txt_cash, "field 'txtCash'", TextView.class);
    target.txtCharge = Utils.findRequiredViewAsType(source, R.id.txt_charge, "field 'txtCharge'", TextView.class);
    target.txtInvite = Utils.findRequiredViewAsType(source, R.id.txt_invite, "field 'txtInvite'", TextView.class);
    target.viewNumPanel2 = Utils.findRequiredView(source, R.id.num_panel2, "field 'viewNumPanel2'");
    target.txtName2 = Utils.findRequiredViewAsType(source, R.id.txt_name2, "field 'txtName2'", TextView.class);
    target.txtCount2 = Utils.findRequiredViewAsType(source, R.id.txt_count2, "field 'txtCount2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommonMoney target = this.target;
    // A null target means unbind already ran, and throwing here reports the double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree, so any field added to
    // the binding needs a matching null here.
    target.imgBack = null;
    target.btnExt = null;
    target.txtTitle = null;
    target.txtName = null;
    target.txtCount = null;
    target.txtGoto1 = null;
    target.txtGoto2 = null;
    target.frameContents = null;
    target.txtTransMoney = null;
    target.txtCash = null;
    target.txtCharge = null;
    target.txtInvite = null;
    target.viewNumPanel2 = null;
    target.txtName2 = null;
    target.txtCount2 = null;
  }
}
