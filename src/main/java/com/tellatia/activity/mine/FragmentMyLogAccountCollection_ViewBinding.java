/*
 * Binds the fourteen views used by FragmentMyLogAccountCollection into its fields: the two tab
 * groups, the pager and the tip block with its four lines. Each view is looked up by id in the
 * inflated layout, and a view that is missing or of the wrong type fails the bind. unbind clears
 * the same fields and may be called only once.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentMyLogAccountCollection_ViewBinding implements Unbinder {
  private FragmentMyLogAccountCollection target;

  @UiThread
  public FragmentMyLogAccountCollection_ViewBinding(FragmentMyLogAccountCollection target,
      View source) {
    this.target = target;

    // Plain View fields use findRequiredView, which checks only that the view exists; typed fields
    // use findRequiredViewAsType, which also checks the class.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.txtNum1 = Utils.findRequiredViewAsType(source, R.id.txt_num_1, "field 'txtNum1'", TextView.class);
    target.txtLabel1 = Utils.findRequiredViewAsType(source, R.id.txt_label_1, "field 'txtLabel1'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.txtNum2 = Utils.findRequiredViewAsType(source, R.id.txt_num_2, "field 'txtNum2'", TextView.class);
    target.txtLabel2 = Utils.findRequiredViewAsType(source, R.id.txt_label_2, "field 'txtLabel2'", TextView.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewTips = Utils.findRequiredView(source, R.id.view_tips, "field 'viewTips'");
    target.txtTips0 = Utils.findRequiredViewAsType(source, R.id.txt_tips_0, "field 'txtTips0'", TextView.class);
    target.txtTips1 = Utils.findRequiredViewAsType(source, R.id.txt_tips_1, "field 'txtTips1'", TextView.class);
    target.txtTips2 = Utils.findRequiredViewAsType(source, R.id.txt_tips_2, "field 'txtTips2'", TextView.class);
    target.txtTips3 = Utils.findRequiredViewAsType(source, R.id.txt_tips_3, "field 'txtTips3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyLogAccountCollection target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view1 = null;
    target.txtNum1 = null;
    target.txtLabel1 = null;
    target.viewLine1 = null;
    target.view2 = null;
    target.txtNum2 = null;
    target.txtLabel2 = null;
    target.viewLine2 = null;
    target.viewPager = null;
    target.viewTips = null;
    target.txtTips0 = null;
    target.txtTips1 = null;
    target.txtTips2 = null;
    target.txtTips3 = null;
  }
}
