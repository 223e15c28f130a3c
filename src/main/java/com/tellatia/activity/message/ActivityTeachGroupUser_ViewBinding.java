/*
 * Binds ActivityTeachGroupUser's seven view fields to their layout ids in the constructor and
 * nulls them in unbind, which may run only once.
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

public class ActivityTeachGroupUser_ViewBinding implements Unbinder {
  private ActivityTeachGroupUser target;

  @UiThread
  public ActivityTeachGroupUser_ViewBinding(ActivityTeachGroupUser target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of the wrong type, and the quoted
    // text names the field in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnQrcode = Utils.findRequiredViewAsType(source, R.id.btn_qrcode, "field 'btnQrcode'", Button.class);
    // viewAgentPanel and frameGroup are plain Views because the activity only toggles visibility
    // or uses the frame as a fragment container.
    target.viewAgentPanel = Utils.findRequiredView(source, R.id.view_agent_panel, "field 'viewAgentPanel'");
    target.txtGongdouNum = Utils.findRequiredViewAsType(source, R.id.txt_gongdou_num, "field 'txtGongdouNum'", TextView.class
        );
    target.txtGongdouLoger = Utils.findRequiredViewAsType(source, R.id.txt_gongdou_loger, "field 'txtGongdouLoger'", TextView.class
        );
    target.frameGroup = Utils.findRequiredView(source, R.id.frame_group, "field 'frameGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the fields can still be
    // nulled. A repeat call throws.
    ActivityTeachGroupUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.btnQrcode = null;
    target.viewAgentPanel = null;
    target.txtGongdouNum = null;
    target.txtGongdouLoger = null;
    target.frameGroup = null;
  }
}
