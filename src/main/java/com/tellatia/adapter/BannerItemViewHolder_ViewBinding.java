/*
 * Fills BannerItemViewHolder's bannerImage with the banner_image view, failing through
 * findRequiredViewAsType if it is missing or not an ImageView. unbind clears the field and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.tellatia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class BannerItemViewHolder_ViewBinding implements Unbinder {
  private BannerItemViewHolder target;

  @UiThread
  public BannerItemViewHolder_ViewBinding(BannerItemViewHolder target, View source) {
    this.target = target;

    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerImage = null;
  }
}
