/*
 * Wires ActivityGiveManager's view fields to views in the given root layout and clears them again.
 * The constructor looks up four views by resource id and throws, naming the field, if one is
 * missing or of the wrong type. unbind nulls the same fields and can succeed only once.
 */
package com.tellatia.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityGiveManager_ViewBinding implements Unbinder {
  private ActivityGiveManager target;

  @UiThread
  public ActivityGiveManager_ViewBinding(ActivityGiveManager target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnGive = Utils.findRequiredViewAsType(source, R.id.btn_give, "field 'btnGive'", Button.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityGiveManager target = this.target;
    // target is cleared before the fields, so a second unbind finds it null and throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgBack = null;
    target.btnGive = null;
    target.frameContents = null;
  }
}
