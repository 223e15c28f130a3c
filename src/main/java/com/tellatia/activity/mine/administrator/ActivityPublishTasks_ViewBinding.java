/*
 * Binds ActivityPublishTasks' five views from the root by id: the back image, the extra button,
 * the title, the include view and the content frame. unbind nulls them again. includeView and
 * frameContents are plain Views without a type check; the other three are type-checked, and all
 * five are required.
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

public class ActivityPublishTasks_ViewBinding implements Unbinder {
  private ActivityPublishTasks target;

  @UiThread
  public ActivityPublishTasks_ViewBinding(ActivityPublishTasks target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btn_ext, "field 'btnExt'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.includeView = Utils.findRequiredView(source, R.id.include_view, "field 'includeView'");
    target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPublishTasks target = this.target;
    // target is cleared first, so a repeated unbind throws rather than touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnExt = null;
    target.txtTitle = null;
    target.includeView = null;
    target.frameContents = null;
  }
}
