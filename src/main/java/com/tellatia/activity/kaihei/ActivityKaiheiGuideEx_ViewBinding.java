/*
 * Connects ActivityKaiheiGuideEx's view fields to the views of its layout and clears them again.
 * The constructor looks up each id under source and casts it, failing with an
 * IllegalStateException that names the field when a view is missing or of the wrong type; unbind
 * nulls the same six fields and may run only once.
 */
package com.tellatia.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityKaiheiGuideEx_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null here is how a second unbind is
   * detected.
   */
  private ActivityKaiheiGuideEx target;

  @UiThread
  public ActivityKaiheiGuideEx_ViewBinding(ActivityKaiheiGuideEx target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.kaihei_guide_ex_pager, "field 'viewPager'", ViewPager.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.kaihei_guide_ex_left, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.kaihei_guide_ex_right, "field 'imgRight'", ImageView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.kaihei_guide_ex_progress, "field 'txtProgress'", TextView.class);
    target.txtOver = Utils.findRequiredViewAsType(source, R.id.kaihei_guide_ex_over, "field 'txtOver'", TextView.class);
    target.txtShop = Utils.findRequiredViewAsType(source, R.id.kaihei_guide_ex_shop, "field 'txtShop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityKaiheiGuideEx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.txtProgress = null;
    target.txtOver = null;
    target.txtShop = null;
  }
}
