/*
 * Fills the close, content and head view fields of a DialogShowSupportAgent from a root view,
 * matching each by resource id and expected type. unbind later sets the same three fields back to
 * null.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogShowSupportAgent_ViewBinding implements Unbinder {
  private DialogShowSupportAgent target;

  @UiThread
  public DialogShowSupportAgent_ViewBinding(DialogShowSupportAgent target, View source) {
    this.target = target;

    target.txtClose = Utils.findRequiredViewAsType(source, R.id.txt_close, "field 'txtClose'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShowSupportAgent target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtClose = null;
    target.txtContent = null;
    target.imgHead = null;
  }
}
