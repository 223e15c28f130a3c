/*
 * Binds the fragment's seven TextView fields to their layout ids when constructed, and nulls them
 * again on unbind.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentOutAgentBar_ViewBinding implements Unbinder {
  private FragmentOutAgentBar target;

  @UiThread
  public FragmentOutAgentBar_ViewBinding(FragmentOutAgentBar target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, so the layout must
    // hold all seven ids as TextViews.
    target.txtActorAll = Utils.findRequiredViewAsType(source, R.id.txt_actor_all, "field 'txtActorAll'", TextView.class);
    target.txtFocus = Utils.findRequiredViewAsType(source, R.id.txt_focus, "field 'txtFocus'", TextView.class);
    target.txtActivities = Utils.findRequiredViewAsType(source, R.id.txt_activities, "field 'txtActivities'", TextView.class);
    target.txtMingwen = Utils.findRequiredViewAsType(source, R.id.txt_mingwen, "field 'txtMingwen'", TextView.class);
    target.txtChuzhuang = Utils.findRequiredViewAsType(source, R.id.txt_chuzhuang, "field 'txtChuzhuang'", TextView.class);
    target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.txt_open_live, "field 'txtOpenPlatform'", TextView.class);
    target.txtRefresh = Utils.findRequiredViewAsType(source, R.id.txt_refresh, "field 'txtRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOutAgentBar target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtActorAll = null;
    target.txtFocus = null;
    target.txtActivities = null;
    target.txtMingwen = null;
    target.txtChuzhuang = null;
    target.txtOpenPlatform = null;
    target.txtRefresh = null;
  }
}
