/*
 * Connects ActivityPlatformAuth2's view fields to the layout by id when the activity is bound, and
 * clears them all again on unbind.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellatia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityPlatformAuth2_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind uses this to detect a second call.
     */
    private ActivityPlatformAuth2 target;

    @UiThread
    public ActivityPlatformAuth2_ViewBinding(ActivityPlatformAuth2 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view with that id is missing or has another type;
        // the quoted field name is used in that error.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_page_back, "field 'imgBack'", ImageView.class);
        target.edtPlatformId = Utils.findRequiredViewAsType(source, R.id.edt_platform_id, "field 'edtPlatformId'", EditText.class);
        target.edtPlatformAccount = Utils.findRequiredViewAsType(source, R.id.edt_platform_account, "field 'edtPlatformAccount'", EditText.class);
        target.edtPlatformNickname = Utils.findRequiredViewAsType(source, R.id.edt_platform_nickname, "field 'edtPlatformNickname'", EditText.class);
        target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edt_platform_share, "field 'edtPlatformShare'", EditText.class);
        target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txt_show_ctl, "field 'txtShowCtl'", TextView.class);
        target.txtQueryPlatformUser = Utils.findRequiredViewAsType(source, R.id.txt_query_platform_user, "field 'txtQueryPlatformUser'", TextView.class);
        target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txt_download, "field 'txtDownload'", TextView.class);
        // txtCommit is bound to the txt_page_save id, the same id onClick sends to submitAuth.
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txt_page_save, "field 'txtCommit'", TextView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_icon_add, "field 'imgAdd'", ImageView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_icon_remove, "field 'imgDelete'", ImageView.class);
        target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio_0, "field 'radio0'", RadioButton.class);
        target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radio1'", RadioButton.class);
        target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio_2, "field 'radio2'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityPlatformAuth2 target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity
        // once it is unbound.
        this.target = null;

        target.imgBack = null;
        target.edtPlatformId = null;
        target.edtPlatformAccount = null;
        target.edtPlatformNickname = null;
        target.edtPlatformShare = null;
        target.txtShowCtl = null;
        target.txtQueryPlatformUser = null;
        target.txtDownload = null;
        target.txtCommit = null;
        target.imgAdd = null;
        target.imgDelete = null;
        target.radio0 = null;
        target.radio1 = null;
        target.radio2 = null;
    }
}
