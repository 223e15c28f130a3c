/*
 * Connects FragmentNetRedIncome's txtAdd and frameContents to the views with ids
 * fancy_button_message and card_view_result, and sets both fields back to null on unbind.
 */
package com.tellatia.activity.mine.netred;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentNetRedIncome_ViewBinding implements Unbinder {
  private FragmentNetRedIncome target;

  @UiThread
  public FragmentNetRedIncome_ViewBinding(FragmentNetRedIncome target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout, so both ids must stay in it.
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.fancy_button_message, "field 'txtAdd'", TextView.class);
    target.frameContents = Utils.findRequiredView(source, R.id.card_view_result, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNetRedIncome target = this.target;
    // target is nulled just below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAdd = null;
    target.frameContents = null;
  }
}
