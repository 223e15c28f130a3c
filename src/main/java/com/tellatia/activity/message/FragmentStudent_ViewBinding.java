/*
 * Binds four untyped views from the inflated layout into a FragmentStudent's fields, and clears
 * them on unbind. Lookups must run before isPageAllowed touches the fields, and a second unbind
 * throws.
 */
package com.tellatia.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentStudent_ViewBinding implements Unbinder {
  private FragmentStudent target;

  @UiThread
  public FragmentStudent_ViewBinding(FragmentStudent target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, so a renamed id fails here, not as
    // a null field later.
    target.viewYes = Utils.findRequiredView(source, R.id.view_yes, "field 'viewYes'");
    target.viewNo = Utils.findRequiredView(source, R.id.view_no, "field 'viewNo'");
    target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
    target.btnGoto = Utils.findRequiredView(source, R.id.id_btn_goto, "field 'btnGoto'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentStudent target = this.target;
    // Clearing the target right after this check makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewYes = null;
    target.viewNo = null;
    target.frameContents = null;
    target.btnGoto = null;
  }
}
