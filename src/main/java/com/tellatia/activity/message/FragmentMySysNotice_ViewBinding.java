/*
 * Binds the back icon, clear button, view pager, tab container and the first tab's parts of a
 * FragmentMySysNotice to its fields by id through Butter Knife, and clears them again in unbind.
 * The target reference is dropped on unbind so the binder no longer keeps the fragment's views
 * reachable.
 */
package com.tellatia.activity.message;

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

public class FragmentMySysNotice_ViewBinding implements Unbinder {
  private FragmentMySysNotice target;

  @UiThread
  public FragmentMySysNotice_ViewBinding(FragmentMySysNotice target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // These three are bound as plain View with no cast, so any view type at these ids is accepted.
    target.viewTable = Utils.findRequiredView(source, R.id.view_table, "field 'viewTable'");
    target.viewTab1 = Utils.findRequiredView(source, R.id.view_tab1, "field 'viewTab1'");
    target.barTab1 = Utils.findRequiredView(source, R.id.bar_tab1, "field 'barTab1'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txt_tab1, "field 'txtTab1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMySysNotice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes any later unbind call throw instead of
    // clearing twice.
    this.target = null;

    target.imgBack = null;
    target.btnClear = null;
    target.viewPager = null;
    target.viewTable = null;
    target.viewTab1 = null;
    target.barTab1 = null;
    target.txtTab1 = null;
  }
}
