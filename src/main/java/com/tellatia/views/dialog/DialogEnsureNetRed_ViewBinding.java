/*
 * Butter Knife binder for DialogEnsureNetRed. Its constructor finds each required view by resource
 * id under the source view and stores it in the matching field of the dialog. unbind clears those
 * fields. The two must run in that order, and unbind works only once per binder.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogEnsureNetRed_ViewBinding implements Unbinder {
  private DialogEnsureNetRed target;

  @UiThread
  public DialogEnsureNetRed_ViewBinding(DialogEnsureNetRed target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.imgActorHead = Utils.findRequiredViewAsType(source, R.id.img_actor_head, "field 'imgActorHead'", ImageView.class);
    target.txtActorId = Utils.findRequiredViewAsType(source, R.id.txt_actor_id, "field 'txtActorId'", TextView.class);
    target.txtActorName = Utils.findRequiredViewAsType(source, R.id.txt_actor_name, "field 'txtActorName'", TextView.class);
    target.txtActorQQ = Utils.findRequiredViewAsType(source, R.id.txt_actor_qq, "field 'txtActorQQ'", TextView.class);
    target.txtActorWeixin = Utils.findRequiredViewAsType(source, R.id.txt_actor_weixin, "field 'txtActorWeixin'", TextView.class);
    target.txtActorReadme = Utils.findRequiredViewAsType(source, R.id.txt_actor_readme, "field 'txtActorReadme'", TextView.class);
    target.txtActorCopyId = Utils.findRequiredViewAsType(source, R.id.txt_actor_copy_id, "field 'txtActorCopyId'", TextView.class);
    target.txtActorCopyQQ = Utils.findRequiredViewAsType(source, R.id.txt_actor_copy_qq, "field 'txtActorCopyQQ'", TextView.class);
    target.txtActorCopyWexin = Utils.findRequiredViewAsType(source, R.id.txt_actor_copy_wexin, "field 'txtActorCopyWexin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogEnsureNetRed target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields so that any later unbind fails at once. Clearing the
    // fields drops the dialog's references to its views.
    this.target = null;

    target.txtTitle = null;
    target.btnOk = null;
    target.imgActorHead = null;
    target.txtActorId = null;
    target.txtActorName = null;
    target.txtActorQQ = null;
    target.txtActorWeixin = null;
    target.txtActorReadme = null;
    target.txtActorCopyId = null;
    target.txtActorCopyQQ = null;
    target.txtActorCopyWexin = null;
  }
}
