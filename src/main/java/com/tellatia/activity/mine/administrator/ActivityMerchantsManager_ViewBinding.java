/*
 * Binds the six view fields of ActivityMerchantsManager, the back image and five buttons, from the
 * root view by resource id, and releases them in unbind. Each lookup throws, naming the field, if
 * the id is missing or the view is not the expected type, so the layout must contain all six.
 */
package com.tellatia.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMerchantsManager_ViewBinding implements Unbinder {
  private ActivityMerchantsManager target;

  @UiThread
  public ActivityMerchantsManager_ViewBinding(ActivityMerchantsManager target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnMerchant = Utils.findRequiredViewAsType(source, R.id.btn_merchant, "field 'btnMerchant'", Button.class);
    target.btnMerchanTask = Utils.findRequiredViewAsType(source, R.id.btn_merchan_task, "field 'btnMerchanTask'", Button.class);
    target.btnMerchanTaskItem = Utils.findRequiredViewAsType(source, R.id.btn_merchan_task_item, "field 'btnMerchanTaskItem'", Button.class);
    target.btnRewarder = Utils.findRequiredViewAsType(source, R.id.btn_rewarder, "field 'btnRewarder'", Button.class);
    target.btnRobotor = Utils.findRequiredViewAsType(source, R.id.btn_robotor, "field 'btnRobotor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMerchantsManager target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind throws
    // IllegalStateException rather than touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnMerchant = null;
    target.btnMerchanTask = null;
    target.btnMerchanTaskItem = null;
    target.btnRewarder = null;
    target.btnRobotor = null;
  }
}
