/*
 * Wires ActivityMyFriends' view fields to their layout ids and clears them again. The constructor
 * fills each field by looking up its id in the source view. unbind sets the same fields back to
 * null and can run only once.
 */
package com.tellatia.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMyFriends_ViewBinding implements Unbinder {
  private ActivityMyFriends target;

  /**
   * Lookups run in field order. A required id that is missing from source, or a view of the wrong
   * type, throws, and the description string such as "field 'txtTitle'" names the failing field in
   * that error. Once one lookup throws, later fields stay unset.
   */
  @UiThread
  public ActivityMyFriends_ViewBinding(ActivityMyFriends target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Plain View lookups are used where the activity only needs visibility, padding, background or
    // clicks, so no cast type is checked.
    target.viewTabPanel = Utils.findRequiredView(source, R.id.panel_tabs, "field 'viewTabPanel'");
    target.viewTab1 = Utils.findRequiredView(source, R.id.view_tabs_1, "field 'viewTab1'");
    target.viewTab2 = Utils.findRequiredView(source, R.id.view_tabs_2, "field 'viewTab2'");
    target.viewTab3 = Utils.findRequiredView(source, R.id.view_tabs_3, "field 'viewTab3'");
    target.viewTab4 = Utils.findRequiredView(source, R.id.view_tabs_4, "field 'viewTab4'");
    target.viewTab5 = Utils.findRequiredView(source, R.id.view_tabs_5, "field 'viewTab5'");
    target.viewTab6 = Utils.findRequiredView(source, R.id.view_tabs_6, "field 'viewTab6'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txt_tab_1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txt_tab_2, "field 'txtTab2'", TextView.class);
    target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txt_tab_3, "field 'txtTab3'", TextView.class);
    target.txtTab4 = Utils.findRequiredViewAsType(source, R.id.txt_tab_4, "field 'txtTab4'", TextView.class);
    target.txtTab5 = Utils.findRequiredViewAsType(source, R.id.txt_tab_5, "field 'txtTab5'", TextView.class);
    target.txtTab6 = Utils.findRequiredViewAsType(source, R.id.txt_tab_6, "field 'txtTab6'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.view_line_3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.view_line_4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.view_line_5, "field 'viewLine5'");
    target.viewLine6 = Utils.findRequiredView(source, R.id.view_line_6, "field 'viewLine6'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * The target is copied to a local before this.target is nulled, so the fields can still be
   * cleared. A second call finds this.target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityMyFriends target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to the layout. Any code on the
    // activity that touches these fields afterwards sees null.
    target.txtTitle = null;
    target.imgBack = null;
    target.viewTabPanel = null;
    target.viewTab1 = null;
    target.viewTab2 = null;
    target.viewTab3 = null;
    target.viewTab4 = null;
    target.viewTab5 = null;
    target.viewTab6 = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.txtTab3 = null;
    target.txtTab4 = null;
    target.txtTab5 = null;
    target.txtTab6 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.viewLine5 = null;
    target.viewLine6 = null;
    target.viewPager = null;
  }
}
