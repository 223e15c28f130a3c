/*
 * Connects a DialogCrowdWareSelect to its layout. The constructor assigns the RecyclerView found
 * by id in the source view, and unbind nulls it. The lookup throws if the id is missing or is not
 * a RecyclerView. A second unbind throws IllegalStateException.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogCrowdWareSelect_ViewBinding implements Unbinder {
  private DialogCrowdWareSelect target;

  @UiThread
  public DialogCrowdWareSelect_ViewBinding(DialogCrowdWareSelect target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCrowdWareSelect target = this.target;
    // The target is cleared first, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
