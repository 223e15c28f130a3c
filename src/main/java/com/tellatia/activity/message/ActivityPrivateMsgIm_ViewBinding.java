/*
 * Fills ActivityPrivateMsgIm's view fields from their layout ids when constructed, and nulls them
 * again in unbind. The constructor covers the header, role line, message list, input box, four
 * buttons and the user-info block. Lookups run in order, and a missing or wrongly typed view
 * throws, leaving later fields unset.
 */
package com.tellatia.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityPrivateMsgIm_ViewBinding implements Unbinder {
  private ActivityPrivateMsgIm target;

  @UiThread
  public ActivityPrivateMsgIm_ViewBinding(ActivityPrivateMsgIm target, View source) {
    this.target = target;

    // Typed lookups check that the found view is the expected class, such as ImageView here,
    // before the field is set.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // viewRole and viewUserInfo are taken as plain Views, with no type check.
    target.viewRole = Utils.findRequiredView(source, R.id.view_role, "field 'viewRole'");
    target.txtIconRole = Utils.findRequiredViewAsType(source, R.id.txt_icon_role, "field 'txtIconRole'", TextView.class
        );
    target.txtRole = Utils.findRequiredViewAsType(source, R.id.txt_role, "field 'txtRole'", TextView.class);
    // The field name recyclerView is bound to the id list_msg; the field and the id do not share a
    // name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_msg, "field 'recyclerView'", RecyclerView.class
        );
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
    target.btnMsg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btnMsg'", Button.class);
    // The field btnPreMsg is bound to the id btn_predefined_msg.
    target.btnPreMsg = Utils.findRequiredViewAsType(source, R.id.btn_predefined_msg, "field 'btnPreMsg'", Button.class)
        ;
    target.btnShoperInfo = Utils.findRequiredViewAsType(source, R.id.btn_shoper_info, "field 'btnShoperInfo'", Button.class
        );
    target.btnAgentAuth = Utils.findRequiredViewAsType(source, R.id.btn_agent_auth, "field 'btnAgentAuth'", Button.class
        );
    target.viewUserInfo = Utils.findRequiredView(source, R.id.block_user_info, "field 'viewUserInfo'");
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'imgUserIcon'", ImageView.class
        );
    target.txtUserNickname = Utils.findRequiredViewAsType(source, R.id.txt_user_nickname, "field 'txtUserNickname'", TextView.class
        );
    target.txtUserBirthday = Utils.findRequiredViewAsType(source, R.id.txt_user_birthday, "field 'txtUserBirthday'", TextView.class
        );
    target.txtUserGender = Utils.findRequiredViewAsType(source, R.id.txt_user_gender, "field 'txtUserGender'", TextView.class
        );
    target.txtUserCity = Utils.findRequiredViewAsType(source, R.id.txt_user_city, "field 'txtUserCity'", TextView.class
        );
  }

  /**
   * The local copy lets the fields be cleared after this.target is nulled. Calling unbind a second
   * time throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityPrivateMsgIm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled here, so the bind and unbind lists must be kept in
    // step when a field is added.
    target.imgBack = null;
    target.imgMore = null;
    target.txtTitle = null;
    target.viewRole = null;
    target.txtIconRole = null;
    target.txtRole = null;
    target.recyclerView = null;
    target.edtMessage = null;
    target.btnMsg = null;
    target.btnPreMsg = null;
    target.btnShoperInfo = null;
    target.btnAgentAuth = null;
    target.viewUserInfo = null;
    target.imgUserIcon = null;
    target.txtUserNickname = null;
    target.txtUserBirthday = null;
    target.txtUserGender = null;
    target.txtUserCity = null;
  }
}
