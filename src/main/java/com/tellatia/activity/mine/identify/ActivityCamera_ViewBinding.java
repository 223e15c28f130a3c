/*
 * Looks up the camera screen's seven views by resource id in a source view and stores them in the
 * ActivityCamera fields, then clears them on unbind. unbind is allowed only once and throws
 * IllegalStateException if repeated.
 */
package com.tellatia.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.tellatia.views.CountDownView;
import com.tellatia.views.camera.view.CameraSurfaceView;

public class ActivityCamera_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a second unbind is detected.
   */
  private ActivityCamera target;

  @UiThread
  public ActivityCamera_ViewBinding(ActivityCamera target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing and names the field from the string. The
    // AsType calls also cast the view, so the surface and countdown views must be a
    // CameraSurfaceView and a CountDownView in the layout.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.act_camera_surface_view, "field 'surfaceView'", CameraSurfaceView.class);
    target.imgMask = Utils.findRequiredViewAsType(source, R.id.act_camera_img_mask, "field 'imgMask'", ImageView.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.act_camera_msg_view, "field 'txtMsg'", TextView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.act_camera_countdown_view, "field 'countDownView'", CountDownView.class);
    // The progress view is bound as a plain View, with no cast.
    target.viewProgress = Utils.findRequiredView(source, R.id.ui_process_view, "field 'viewProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCamera target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view hierarchy; ActivityCamera
    // code that reads them afterwards finds null.
    target.imgBack = null;
    target.surfaceView = null;
    target.imgMask = null;
    target.txtMsg = null;
    target.btnRetry = null;
    target.countDownView = null;
    target.viewProgress = null;
  }
}
