/*
 * Looks up the profile-edit screen's views by resource id in a source view and stores them in the
 * target activity's fields, then clears those fields again on unbind. The constructor must run
 * before any of those fields are read. unbind may be called only once, because a second call finds
 * the target already null and throws IllegalStateException.
 */
package com.tellatia.activity.mine.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMineEdit_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private ActivityMineEdit target;

  @UiThread
  public ActivityMineEdit_ViewBinding(ActivityMineEdit target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredView fails if the id is absent from source, and the
    // string names the field in that error. The AsType variant also casts the view to the given
    // class.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // The six lay_ ids are bound as plain Views with no cast, while the img and txt ids are cast
    // to ImageView or TextView.
    target.viewHead = Utils.findRequiredView(source, R.id.act_mine_edit_ui_lay_head, "field 'viewHead'");
    target.viewNickName = Utils.findRequiredView(source, R.id.act_mine_edit_ui_lay_nickname, "field 'viewNickName'");
    target.viewBirthday = Utils.findRequiredView(source, R.id.act_mine_edit_ui_lay_birthday, "field 'viewBirthday'");
    target.viewGender = Utils.findRequiredView(source, R.id.act_mine_edit_ui_lay_gender, "field 'viewGender'");
    target.viewSignature = Utils.findRequiredView(source, R.id.act_mine_edit_ui_lay_signature, "field 'viewSignature'");
    target.viewCity = Utils.findRequiredView(source, R.id.act_mine_edit_ui_lay_city, "field 'viewCity'");
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.act_mine_edit_img_head, "field 'imgHead'", ImageView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.act_mine_edit_ui_txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtBirthday = Utils.findRequiredViewAsType(source, R.id.act_mine_edit_ui_txt_birthday, "field 'txtBirthday'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.act_mine_edit_ui_txt_gender, "field 'txtGender'", TextView.class);
    target.txtSignature = Utils.findRequiredViewAsType(source, R.id.act_mine_edit_ui_txt_signature, "field 'txtSignature'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.act_mine_edit_ui_txt_city, "field 'txtCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMineEdit target = this.target;
    // Reading target into a local first lets the null check catch a repeated unbind before the
    // field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view hierarchy, so code that reads
    // them afterwards finds null.
    target.imgBack = null;
    target.viewHead = null;
    target.viewNickName = null;
    target.viewBirthday = null;
    target.viewGender = null;
    target.viewSignature = null;
    target.viewCity = null;
    target.imgHead = null;
    target.txtNickname = null;
    target.txtBirthday = null;
    target.txtGender = null;
    target.txtSignature = null;
    target.txtCity = null;
  }
}
