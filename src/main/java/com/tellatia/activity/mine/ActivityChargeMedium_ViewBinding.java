/*
 * Fills and clears the view fields of ActivityChargeMedium for ButterKnife. The constructor,
 * marked for the UI thread, looks up each of the nine views by id in source and writes it straight
 * into the activity's package-private fields, casting each to its declared widget type. unbind
 * nulls those same fields and drops the target, and a second call throws IllegalStateException.
 */
package com.tellatia.activity.mine;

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

public class ActivityChargeMedium_ViewBinding implements Unbinder {
  private ActivityChargeMedium target;

  @UiThread
  public ActivityChargeMedium_ViewBinding(ActivityChargeMedium target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtDestLabel = Utils.findRequiredViewAsType(source, R.id.txtDestLabel, "field 'txtDestLabel'", TextView.class);
    // This lookup must yield an EditText, because the activity adds a text watcher to it and sets
    // its selection; a view of any other type makes the lookup throw.
    target.edtDestMedium = Utils.findRequiredViewAsType(source, R.id.edtDestMedium, "field 'edtDestMedium'", EditText.class);
    target.txtCostMedium = Utils.findRequiredViewAsType(source, R.id.txtCostMedium, "field 'txtCostMedium'", TextView.class);
    target.txtCurMedium = Utils.findRequiredViewAsType(source, R.id.txtCurMedium, "field 'txtCurMedium'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.txtPay = Utils.findRequiredViewAsType(source, R.id.txtPay, "field 'txtPay'", TextView.class);
    target.txtHelpFrom = Utils.findRequiredViewAsType(source, R.id.txtHelpFrom, "field 'txtHelpFrom'", TextView.class);
    target.txtHelpDest = Utils.findRequiredViewAsType(source, R.id.txtHelpDest, "field 'txtHelpDest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChargeMedium target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind fails at the check above and
    // never touches the activity again.
    this.target = null;

    target.imgBack = null;
    target.txtDestLabel = null;
    target.edtDestMedium = null;
    target.txtCostMedium = null;
    target.txtCurMedium = null;
    target.btnCommit = null;
    target.txtPay = null;
    target.txtHelpFrom = null;
    target.txtHelpDest = null;
  }
}
