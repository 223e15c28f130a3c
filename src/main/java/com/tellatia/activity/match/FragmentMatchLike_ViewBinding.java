/*
 * Connects FragmentMatchLike's eight view fields to views in its inflated layout and clears them
 * again. The constructor looks up each view by id in source and assigns it to the matching field.
 * Utils.findRequiredView and findRequiredViewAsType throw IllegalStateException when a view is
 * missing or has the wrong type. unbind sets every one of those fields back to null.
 */
package com.tellatia.activity.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

public class FragmentMatchLike_ViewBinding implements Unbinder {
  private FragmentMatchLike target;

  @UiThread
  public FragmentMatchLike_ViewBinding(FragmentMatchLike target, View source) {
    this.target = target;

    target.swipeFlingAdapterView = Utils.findRequiredViewAsType(source, R.id.swipe_fling_view, "field 'swipeFlingAdapterView'", SwipeFlingAdapterView.class);
    target.imgTurnLeft = Utils.findRequiredViewAsType(source, R.id.img_turn_left, "field 'imgTurnLeft'", ImageView.class);
    target.imgTurnRight = Utils.findRequiredViewAsType(source, R.id.img_turn_right, "field 'imgTurnRight'", ImageView.class);
    // viewGameSelect and viewPanel use findRequiredView without a type, so they stay plain View.
    target.viewGameSelect = Utils.findRequiredView(source, R.id.view_game_select, "field 'viewGameSelect'");
    target.txtGameSelect = Utils.findRequiredViewAsType(source, R.id.txt_game_select, "field 'txtGameSelect'", TextView.class);
    target.txtGameTriangle = Utils.findRequiredViewAsType(source, R.id.txt_game_triangle, "field 'txtGameTriangle'", TextView.class);
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txtTips'", TextView.class);
    target.viewPanel = Utils.findRequiredView(source, R.id.view_panel, "field 'viewPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMatchLike target = this.target;
    // A second unbind throws, because the first call has already cleared target. FragmentMatchLike
    // calls unbind once in each onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeFlingAdapterView = null;
    target.imgTurnLeft = null;
    target.imgTurnRight = null;
    target.viewGameSelect = null;
    target.txtGameSelect = null;
    target.txtGameTriangle = null;
    target.txtTips = null;
    target.viewPanel = null;
  }
}
