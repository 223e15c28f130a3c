/*
 * Binds the back image, title, three tab containers with their labels and underlines, and the
 * ViewPager of ActivityShoperManager, then clears them on unbind. The constructor writes each
 * found view into the activity's package-private fields, which is why this class sits in the same
 * package. unbind nulls the same twelve fields and can run once.
 */
package com.tellatia.activity.shoper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityShoperManager_ViewBinding implements Unbinder {
  private ActivityShoperManager target;

  @UiThread
  public ActivityShoperManager_ViewBinding(ActivityShoperManager target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // Tab containers are stored as plain View. Their ids are the ones the activity's onClick
    // switches on.
    target.viewTab1 = Utils.findRequiredView(source, R.id.relative_tab_1, "field 'viewTab1'");
    target.viewTab2 = Utils.findRequiredView(source, R.id.relative_tab_2, "field 'viewTab2'");
    target.viewTab3 = Utils.findRequiredView(source, R.id.relative_tab_3, "field 'viewTab3'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txt_tab_1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txt_tab_2, "field 'txtTab2'", TextView.class);
    target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txt_tab_3, "field 'txtTab3'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.view_line_3, "field 'viewLine3'");
    // A missing view_pager id fails here, before isPageAllowed ever calls setAdapter on it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShoperManager target = this.target;
    // Guards against a second unbind, since the target reference is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.viewTab1 = null;
    target.viewTab2 = null;
    target.viewTab3 = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.txtTab3 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewPager = null;
  }
}
