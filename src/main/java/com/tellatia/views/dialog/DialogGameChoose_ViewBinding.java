/*
 * Binder that looks up the close image and the RecyclerView by id into DialogGameChoose's fields,
 * and nulls them on unbind. It throws if either view is absent or of another class.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogGameChoose_ViewBinding implements Unbinder {
  private DialogGameChoose target;

  @UiThread
  public DialogGameChoose_ViewBinding(DialogGameChoose target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGameChoose target = this.target;
    // Only the first unbind clears the fields; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.recyclerView = null;
  }
}
