/*
 * Binds the title text and the HackyViewPager of DialogImagesViewer from its layout and releases
 * both on unbind; setupViewPager reads both fields right after binding.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.tools.HackyViewPager;

public class DialogImagesViewer_ViewBinding implements Unbinder {
    private DialogImagesViewer target;

    @UiThread
    public DialogImagesViewer_ViewBinding(DialogImagesViewer target, View source) {
        // Keeps the target so unbind can clear the same dialog's fields.
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, 2131232354, "field 'txtTitle'", TextView.class);
        target.hackyViewPager = Utils.findRequiredViewAsType(source, 2131231181, "field 'hackyViewPager'", HackyViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogImagesViewer target = this.target;
        // Only one unbind is allowed per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.hackyViewPager = null;
    }
}
