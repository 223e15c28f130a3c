/*
 * Looks up each view field of FragmentMineInvitor in the inflated source view by its id and stores
 * it on the fragment, then clears all those fields again in unbind. The constructor must run on
 * the UI thread after inflation; unbind is the only other call and ends the binding.
 */
package com.tellatia.activity.message;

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
 * Binds the inviter card (view_yes), the "enter an inviter" panel (view_no) and its link onto
 * FragmentMineInvitor; unbind clears them and may be called only once.
 */
public class FragmentMineInvitor_ViewBinding implements Unbinder {
  private FragmentMineInvitor target;

  @UiThread
  public FragmentMineInvitor_ViewBinding(FragmentMineInvitor target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field if the id is absent from
    // the layout, so a layout missing any of these ids fails at bind time rather than later.
    target.viewNo = Utils.findRequiredView(source, R.id.view_no, "field 'viewNo'");
    target.viewYes = Utils.findRequiredView(source, R.id.view_yes, "field 'viewYes'");
    // The AsType variant also casts, and throws if the view found is not of the given class, such
    // as an img_teacher that is not an ImageView.
    target.imgTeacher = Utils.findRequiredViewAsType(source, R.id.img_teacher, "field 'imgTeacher'", ImageView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.txt_id, "field 'txtId'", TextView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txtCity'", TextView.class);
    target.txtArea = Utils.findRequiredViewAsType(source, R.id.txt_area, "field 'txtArea'", TextView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
    target.viewExtInfo = Utils.findRequiredView(source, R.id.view_ext_info, "field 'viewExtInfo'");
    target.viewBgGenderAge = Utils.findRequiredView(source, R.id.view_bg_gender_age, "field 'viewBgGenderAge'");
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_gender, "field 'txtGender'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
    target.txtIdentify = Utils.findRequiredViewAsType(source, R.id.txt_identify, "field 'txtIdentify'", TextView.class);
    target.viewRole = Utils.findRequiredView(source, R.id.view_role, "field 'viewRole'");
    target.txtIconRole = Utils.findRequiredViewAsType(source, R.id.txt_icon_role, "field 'txtIconRole'", TextView.class);
    target.txtRole = Utils.findRequiredViewAsType(source, R.id.txt_role, "field 'txtRole'", TextView.class);
    target.txtFindUserBySelf = Utils.findRequiredViewAsType(source, R.id.txt_find_user_by_self, "field 'txtFindUserBySelf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears this.target before touching the fields, so a second unbind sees null and throws
    // instead of clearing a fragment twice.
    FragmentMineInvitor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, so the fragment holds no view after its view is
    // destroyed; code that reads these fields afterwards sees null.
    target.viewNo = null;
    target.viewYes = null;
    target.imgTeacher = null;
    target.txtId = null;
    target.txtNickname = null;
    target.txtCity = null;
    target.txtArea = null;
    target.btnChat = null;
    target.viewExtInfo = null;
    target.viewBgGenderAge = null;
    target.txtGender = null;
    target.txtAge = null;
    target.txtIdentify = null;
    target.viewRole = null;
    target.txtIconRole = null;
    target.txtRole = null;
    target.txtFindUserBySelf = null;
  }
}
