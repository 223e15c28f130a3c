/*
 * Binds the six views of ActivityActorAdsEdit by id, casting each to its field type, and unbind
 * sets them back to null. findRequiredViewAsType throws when an id is missing or of another type.
 * After a successful bind, the views that ActivityActorAdsEdit dereferences are therefore
 * non-null.
 */
package com.tellatia.activity.beaner.ads;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityActorAdsEdit_ViewBinding implements Unbinder {
  private ActivityActorAdsEdit target;

  @UiThread
  public ActivityActorAdsEdit_ViewBinding(ActivityActorAdsEdit target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.edtAdsDesc = Utils.findRequiredViewAsType(source, R.id.edt_ads_desc, "field 'edtAdsDesc'", EditText.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.edtAdsUrl = Utils.findRequiredViewAsType(source, R.id.edt_ads_url, "", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityActorAdsEdit target = this.target;
    // this.target is cleared before the fields, so a second unbind throws IllegalStateException
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnCommit = null;
    target.edtAdsDesc = null;
    target.imgAdd = null;
    target.imgDelete = null;
    target.edtAdsUrl = null;
  }
}
