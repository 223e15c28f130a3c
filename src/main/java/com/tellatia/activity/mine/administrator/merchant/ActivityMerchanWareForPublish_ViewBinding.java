/*
 * Connects each annotated view field of ActivityMerchanWareForPublish to the view with the
 * matching id under the source view. It fails at bind time if a required view is absent or has the
 * wrong type. unbind nulls every field and can be called only once.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityMerchanWareForPublish_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Its null state is what marks the bindings as
   * cleared.
   */
  private ActivityMerchanWareForPublish target;

  @UiThread
  public ActivityMerchanWareForPublish_ViewBinding(ActivityMerchanWareForPublish target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view type differs.
    // The quoted field name appears in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
    target.edtURL = Utils.findRequiredViewAsType(source, R.id.edtURL, "field 'edtURL'", EditText.class);
    target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
    target.edtCostMedium = Utils.findRequiredViewAsType(source, R.id.edtCostMedium, "field 'edtCostMedium'", EditText.class);
    target.txtUnitCostSelect = Utils.findRequiredViewAsType(source, R.id.txtUnitCostSelect, "field 'txtUnitCostSelect'", TextView.class);
    target.txtTriangleUnitCost = Utils.findRequiredViewAsType(source, R.id.txtTriangleUnitCost, "field 'txtTriangleUnitCost'", TextView.class);
    target.txtShopWareSelect = Utils.findRequiredViewAsType(source, R.id.txtShopWareSelect, "field 'txtShopWareSelect'", TextView.class);
    target.txtTriangleShopWare = Utils.findRequiredViewAsType(source, R.id.txtTriangleShopWare, "field 'txtTriangleShopWare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMerchanWareForPublish target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so that the activity no longer holds references to its views.
    target.imgBack = null;
    target.btnCommit = null;
    target.edtName = null;
    target.edtDesc = null;
    target.edtURL = null;
    target.imageSelect = null;
    target.edtCostMedium = null;
    target.txtUnitCostSelect = null;
    target.txtTriangleUnitCost = null;
    target.txtShopWareSelect = null;
    target.txtTriangleShopWare = null;
  }
}
