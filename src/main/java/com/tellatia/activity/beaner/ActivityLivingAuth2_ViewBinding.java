/*
 * Connects ActivityLivingAuth2's nine view fields to the layout's views by id when constructed,
 * and clears them on unbind. The activity's onCreate runs the bind through ButterKnife right after
 * setContentView.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityLivingAuth2_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the binding as already cleared.
   */
  private ActivityLivingAuth2 target;

  @UiThread
  public ActivityLivingAuth2_ViewBinding(ActivityLivingAuth2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong view type. The quoted
    // field description names the field in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edt_platform_share, "field 'edtPlatformShare'", EditText.class);
    target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txt_show_ctl, "field 'txtShowCtl'", TextView.class);
    target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txt_download, "field 'txtDownload'", TextView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txt_commit, "field 'txtCommit'", TextView.class);
    target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.txt_open_platform, "field 'txtOpenPlatform'", TextView.class);
    target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio_0, "field 'radio0'", RadioButton.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio_2, "field 'radio2'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLivingAuth2 target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.imgBack = null;
    target.edtPlatformShare = null;
    target.txtShowCtl = null;
    target.txtDownload = null;
    target.txtCommit = null;
    target.txtOpenPlatform = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
  }
}
