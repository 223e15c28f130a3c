/*
 * Fills the view fields of a DialogShopGoods from a root view and later clears them. The
 * constructor looks each field up by resource id and expected type through
 * Utils.findRequiredViewAsType, passing a field label that names the field in the error raised
 * when the view is missing. unbind sets the same six fields back to null.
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

public class DialogShopGoods_ViewBinding implements Unbinder {
  private DialogShopGoods target;

  @UiThread
  public DialogShopGoods_ViewBinding(DialogShopGoods target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtCost = Utils.findRequiredViewAsType(source, R.id.txt_cost, "field 'txtCost'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txt_buy, "field 'txtBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShopGoods target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgIcon = null;
    target.txtName = null;
    target.txtCost = null;
    target.txtDesc = null;
    target.txtBuy = null;
  }
}
