/*
 * Fills the four view fields of a DialogKaiheiHelp from the given root view and clears them again
 * on unbind. The fields are package-visible so that this class, in the same package, can assign
 * them directly. Each lookup throws an IllegalStateException, carrying the quoted field
 * description, when the id is absent from the layout.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogKaiheiHelp_ViewBinding implements Unbinder {
  private DialogKaiheiHelp target;

  @UiThread
  public DialogKaiheiHelp_ViewBinding(DialogKaiheiHelp target, View source) {
    this.target = target;

    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.txtClose = Utils.findRequiredViewAsType(source, R.id.txt_close, "field 'txtClose'", TextView.class);
    // Unlike the other lookups, this one takes no type, so any View at loading_view is accepted
    // without a cast check.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.videoView2, "field 'videoView2'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiHelp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail fast instead of clearing twice.
    this.target = null;

    target.imgPlay = null;
    target.txtClose = null;
    target.loadingView = null;
    target.videoView2 = null;
  }
}
