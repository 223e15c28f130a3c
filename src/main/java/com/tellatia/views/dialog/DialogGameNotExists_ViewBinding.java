/*
 * Fills the close and icon image views and the name and download text views of a
 * DialogGameNotExists from its inflated view tree, and clears them again on unbind. The
 * constructor runs on the UI thread after the layout exists, and each binding may be unbound only
 * once.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogGameNotExists_ViewBinding implements Unbinder {
    private DialogGameNotExists target;

    @UiThread
    public DialogGameNotExists_ViewBinding(DialogGameNotExists target, View source) {
        this.target = target;

        target.imgClose = Utils.findRequiredViewAsType(source, 2131231242, "field 'imgClose'", ImageView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, 2131231267, "field 'imgIcon'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, 2131232150, "field 'txtName'", TextView.class);
        target.txtDownload = Utils.findRequiredViewAsType(source, 2131231971, "field 'txtDownload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogGameNotExists target = this.target;
        // A second unbind finds target already null and fails here instead of silently clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgIcon = null;
        target.txtName = null;
        target.txtDownload = null;
    }
}
