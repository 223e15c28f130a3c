/*
 * Fills ActivityNoticeManager's view fields from the root view by resource id and empties them
 * again on unbind. The constructor binds the back image, the add button, seven tab containers,
 * seven tab labels, seven underline views and the ViewPager. All are required, so a missing id or
 * wrong type throws with the field's name. The activity's tab setup reads these fields right after
 * binding, so binding must finish before isPageAllowed runs.
 */
package com.tellatia.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityNoticeManager_ViewBinding implements Unbinder {
  private ActivityNoticeManager target;

  @UiThread
  public ActivityNoticeManager_ViewBinding(ActivityNoticeManager target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
    // Tab containers are bound as plain View without a type check; the activity only sets
    // listeners and visibility on them.
    target.viewTab1 = Utils.findRequiredView(source, R.id.view_tab_1, "field 'viewTab1'");
    target.viewTab2 = Utils.findRequiredView(source, R.id.view_tab_2, "field 'viewTab2'");
    target.viewTab3 = Utils.findRequiredView(source, R.id.view_tab_3, "field 'viewTab3'");
    target.viewTab4 = Utils.findRequiredView(source, R.id.view_tab_4, "field 'viewTab4'");
    target.viewTab5 = Utils.findRequiredView(source, R.id.view_tab_5, "field 'viewTab5'");
    target.viewTab6 = Utils.findRequiredView(source, R.id.view_tab_6, "field 'viewTab6'");
    target.viewTab7 = Utils.findRequiredView(source, R.id.view_tab_7, "field 'viewTab7'");
    // Labels are checked as TextView. For tabs 1 to 5, each one goes with the container and
    // underline of the same number into a TabItemPager.
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txt_tab_1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txt_tab_2, "field 'txtTab2'", TextView.class);
    target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txt_tab_3, "field 'txtTab3'", TextView.class);
    target.txtTab4 = Utils.findRequiredViewAsType(source, R.id.txt_tab_4, "field 'txtTab4'", TextView.class);
    target.txtTab5 = Utils.findRequiredViewAsType(source, R.id.txt_tab_5, "field 'txtTab5'", TextView.class);
    target.txtTab6 = Utils.findRequiredViewAsType(source, R.id.txt_tab_6, "field 'txtTab6'", TextView.class);
    target.txtTab7 = Utils.findRequiredViewAsType(source, R.id.txt_tab_7, "field 'txtTab7'", TextView.class);
    // Underline views, like the containers, are bound without a type check.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.view_line_3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.view_line_4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.view_line_5, "field 'viewLine5'");
    target.viewLine6 = Utils.findRequiredView(source, R.id.view_line_6, "field 'viewLine6'");
    target.viewLine7 = Utils.findRequiredView(source, R.id.view_line_7, "field 'viewLine7'");
    // The pager is the last required view; setupTribeTabs or setupMatchTabs later gives it its
    // adapter.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNoticeManager target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of nulling the
    // activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 24 bound fields are nulled so the activity keeps no references to the layout's views.
    target.imgBack = null;
    target.btnAdd = null;
    target.viewTab1 = null;
    target.viewTab2 = null;
    target.viewTab3 = null;
    target.viewTab4 = null;
    target.viewTab5 = null;
    target.viewTab6 = null;
    target.viewTab7 = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.txtTab3 = null;
    target.txtTab4 = null;
    target.txtTab5 = null;
    target.txtTab6 = null;
    target.txtTab7 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.viewLine5 = null;
    target.viewLine6 = null;
    target.viewLine7 = null;
    target.viewPager = null;
  }
}
