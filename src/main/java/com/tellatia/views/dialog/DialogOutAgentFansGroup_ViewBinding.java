/*
 * Ties DialogOutAgentFansGroup's nine view fields to the views with matching ids under source, and
 * clears them on unbind. All lookups happen once in the constructor, so the layout has to be in
 * place when binding runs. unbind may be called only once.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tellatia.R;

import uk.co.senab.photoview.PhotoView;

public class DialogOutAgentFansGroup_ViewBinding implements Unbinder {
  private DialogOutAgentFansGroup target;

  @UiThread
  public DialogOutAgentFansGroup_ViewBinding(DialogOutAgentFansGroup target, View source) {
    this.target = target;

    target.imgClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
    target.txtNickname = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtQQ = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_qq, "field 'txtQQ'", TextView.class);
    // photo_view_weixin has to be a PhotoView in the layout, not just an ImageView, or the typed
    // lookup fails.
    target.photoViewWeixin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_view_weixin, "field 'photoViewWeixin'", PhotoView.class);
    target.txtCopyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_copy_name, "field 'txtCopyName'", TextView.class);
    target.txtCopyQQ = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_copy_qq, "field 'txtCopyQQ'", TextView.class);
    target.txtSaveWeixin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_save_weixin, "field 'txtSaveWeixin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogOutAgentFansGroup target = this.target;
    // Clearing target before nulling the fields makes any later unbind throw instead of touching
    // the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgIcon = null;
    target.txtInfo = null;
    target.txtNickname = null;
    target.txtQQ = null;
    target.photoViewWeixin = null;
    target.txtCopyName = null;
    target.txtCopyQQ = null;
    target.txtSaveWeixin = null;
  }
}
