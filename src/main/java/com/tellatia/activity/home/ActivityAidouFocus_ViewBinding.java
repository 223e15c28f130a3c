/*
 * Binds the three view fields of ActivityAidouFocus by id from a source view and clears them on
 * unbind. The constructor fails if a required id is missing. unbind can run only once, since it
 * nulls target first and a second call throws.
 */
package com.tellatia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityAidouFocus_ViewBinding implements Unbinder {
  private ActivityAidouFocus target;

  @UiThread
  public ActivityAidouFocus_ViewBinding(ActivityAidouFocus target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btn_ext, "field 'btnExt'", Button.class);
    // frameContents is looked up as a plain View, so no type check applies.
    target.frameContents = Utils.findRequiredView(source, R.id.layout_content, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAidouFocus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnExt = null;
    target.frameContents = null;
  }
}
