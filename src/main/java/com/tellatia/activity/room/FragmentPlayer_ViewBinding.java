/*
 * Fills the four view fields of FragmentPlayer from a layout and clears them on unbind, which may
 * be called only once per binding.
 */
package com.tellatia.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentPlayer_ViewBinding implements Unbinder {
  private FragmentPlayer target;

  @UiThread
  public FragmentPlayer_ViewBinding(FragmentPlayer target, View source) {
    this.target = target;

    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    // loadingView is a plain View, so it is looked up without a type cast.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.coverView = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'coverView'", ImageView.class);
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.videoView2, "field 'videoView2'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of touching a released fragment.
    this.target = null;

    target.imgPlay = null;
    target.loadingView = null;
    target.coverView = null;
    target.videoView2 = null;
  }
}
