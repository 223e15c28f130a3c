/*
 * ButterKnife binding for FragmentTantan. The constructor looks up the three entry views and the
 * poster image by id and stores them in the fragment, and unbind clears all four.
 */
package com.tellatia.activity.tribe.funs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentTantan_ViewBinding implements Unbinder {
  private FragmentTantan target;

  @UiThread
  public FragmentTantan_ViewBinding(FragmentTantan target, View source) {
    this.target = target;

    target.viewMatchMine = Utils.findRequiredView(source, R.id.view_like_mine, "field 'viewMatchMine'");
    target.viewMatchViewer = Utils.findRequiredView(source, R.id.view_like_viewer, "field 'viewMatchViewer'");
    target.viewMatchMedias = Utils.findRequiredView(source, R.id.view_like_medias, "field 'viewMatchMedias'");
    // Only the poster is type-checked as an ImageView; the others stay plain views. Any missing id
    // throws with the field name.
    target.imgMatchWork = Utils.findRequiredViewAsType(source, R.id.like_work, "field 'imgMatchWork'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTantan target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMatchMine = null;
    target.viewMatchViewer = null;
    target.viewMatchMedias = null;
    target.imgMatchWork = null;
  }
}
