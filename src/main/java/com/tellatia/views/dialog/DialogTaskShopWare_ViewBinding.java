/*
 * Fills the seven view fields of a DialogTaskShopWare from a root view, finding each by resource
 * id and checking it against the expected widget type. unbind sets all seven back to null. Every
 * lookup is required, so the dialog's layout must contain each id with a matching type.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogTaskShopWare_ViewBinding implements Unbinder {
  private DialogTaskShopWare target;

  @UiThread
  public DialogTaskShopWare_ViewBinding(DialogTaskShopWare target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.imgGoods1 = Utils.findRequiredViewAsType(source, R.id.img_goods1, "field 'imgGoods1'", ImageView.class);
    target.txtGoods1 = Utils.findRequiredViewAsType(source, R.id.txt_goods1, "field 'txtGoods1'", TextView.class);
    target.imgGoods2 = Utils.findRequiredViewAsType(source, R.id.img_goods2, "field 'imgGoods2'", ImageView.class);
    target.txtGoods2 = Utils.findRequiredViewAsType(source, R.id.txt_goods2, "field 'txtGoods2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTaskShopWare target = this.target;
    // The target is cleared before the fields, so calling unbind a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.imgGoods1 = null;
    target.txtGoods1 = null;
    target.imgGoods2 = null;
    target.txtGoods2 = null;
  }
}
