/*
 * Wires eleven views of a DialogKaiheiResult, including a CountDownView from this app's views
 * package, from one root view. It nulls them all in unbind. Lookups run in field order inside the
 * constructor, so the first missing id stops binding with an IllegalStateException and leaves the
 * later fields unset. The object keeps only the dialog reference, and that reference is what
 * unbind uses to know whether the fields have already been cleared.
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
import com.tellatia.views.CountDownView;

public class DialogKaiheiResult_ViewBinding implements Unbinder {
  private DialogKaiheiResult target;

  @UiThread
  public DialogKaiheiResult_ViewBinding(DialogKaiheiResult target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.txtClose = Utils.findRequiredViewAsType(source, R.id.txt_close, "field 'txtClose'", TextView.class);
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.txt_result, "field 'txtResult'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    // viewShareFriend, viewGotoShop and viewPanel are fetched untyped, while their label TextViews
    // are fetched with a type check, so the container and its text are separate views.
    target.viewShareFriend = Utils.findRequiredView(source, R.id.view_share_friend, "field 'viewShareFriend'");
    target.viewGotoShop = Utils.findRequiredView(source, R.id.view_goto_shop, "field 'viewGotoShop'");
    target.txtShareFriend = Utils.findRequiredViewAsType(source, R.id.txt_share_friend, "field 'txtShareFriend'", TextView.class);
    target.txtGotoShop = Utils.findRequiredViewAsType(source, R.id.txt_goto_shop, "field 'txtGotoShop'", TextView.class);
    target.viewPanel = Utils.findRequiredView(source, R.id.view_panel, "field 'viewPanel'");
    // A layout whose countdown_view is not a CountDownView fails the cast check here rather than
    // later, when the dialog uses it.
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countDownView'", CountDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because @CallSuper is present, an override of unbind must call this method so that these
    // eleven fields are still released.
    this.target = null;

    target.imgClose = null;
    target.txtClose = null;
    target.txtResult = null;
    target.txtScore = null;
    target.txtInfo = null;
    target.viewShareFriend = null;
    target.viewGotoShop = null;
    target.txtShareFriend = null;
    target.txtGotoShop = null;
    target.viewPanel = null;
    target.countDownView = null;
  }
}
