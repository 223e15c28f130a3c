/*
 * Binds the single txt_newer_task view to the fragment's field as a plain View and clears it on
 * unbind. A second unbind throws, because the target has already been set to null.
 */
package com.tellatia.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentTeachReadme_ViewBinding implements Unbinder {
    private FragmentTeachReadme target;

    @UiThread
    public FragmentTeachReadme_ViewBinding(FragmentTeachReadme target, View source) {
        this.target = target;

        target.txtNewerTask = Utils.findRequiredView(source, R.id.txt_newer_task, "field 'txtNewerTask'");
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentTeachReadme target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtNewerTask = null;
    }
}
