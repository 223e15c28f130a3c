/*
 * ButterKnife binding for FragmentOrganization. The constructor looks up six views in the inflated
 * root by id and assigns them to the fragment's package-visible fields; findRequiredViewAsType and
 * findRequiredView fail when a view is missing or has the wrong type. unbind clears the same
 * fields and can run only once.
 */
package com.tellatia.activity.mine.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentOrganization_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, and that null marks the binding as already cleared.
     */
    private FragmentOrganization target;

    @UiThread
    public FragmentOrganization_ViewBinding(FragmentOrganization target, View source) {

        this.target = target;

        target.btnExit = Utils.findRequiredViewAsType(
                source, R.id.btn_exit, "field 'btnExit'", Button.class);

        target.imgIcon = Utils.findRequiredViewAsType(
                source, R.id.img_icon, "field 'imgIcon'", ImageView.class);

        target.txtName = Utils.findRequiredViewAsType(
                source, R.id.txt_name, "field 'txtName'", TextView.class);

        target.btnQrcode = Utils.findRequiredViewAsType(
                source, R.id.btn_qrcode, "field 'btnQrcode'", Button.class);

        target.btnLogger = Utils.findRequiredViewAsType(
                source, R.id.btn_logger, "field 'btnLogger'", Button.class);

        // Fetched as a plain View because the fragment only uses it as the container for the
        // member list.
        target.frameContents = Utils.findRequiredView(source,
                R.id.frame_contents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {

        // The field is nulled before the views are cleared, so a second unbind call throws instead
        // of running again.
        FragmentOrganization tmp = target;
        if (tmp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        tmp.btnExit = null;
        tmp.imgIcon = null;
        tmp.txtName = null;
        tmp.btnQrcode = null;
        tmp.btnLogger = null;
        tmp.frameContents = null;
    }
}
