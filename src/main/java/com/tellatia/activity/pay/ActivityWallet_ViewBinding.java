/*
 * Copies the wallet layout's img_back view into ActivityWallet.imgBack when constructed, and nulls
 * that field again on unbind.
 */
package com.tellatia.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityWallet_ViewBinding implements Unbinder {
    private ActivityWallet target;

    @UiThread
    public ActivityWallet_ViewBinding(ActivityWallet target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityWallet target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
    }
}
