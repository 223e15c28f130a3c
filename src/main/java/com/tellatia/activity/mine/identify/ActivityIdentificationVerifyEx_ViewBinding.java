/*
 * Copies seven views out of an inflated layout into fields of ActivityIdentificationVerifyEx and
 * later clears them. The constructor must run once the layout exists, because each lookup is by
 * resource id under the given source view. unbind releases the references and may run only once
 * per binding.
 */
package com.tellatia.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityIdentificationVerifyEx_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fields. It is set to null on unbind, and that null is what
     * marks the binding as spent.
     */
    private ActivityIdentificationVerifyEx target;

    @UiThread
    public ActivityIdentificationVerifyEx_ViewBinding(ActivityIdentificationVerifyEx target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field from its description string if
        // the id is absent or the view has another class. A successful constructor therefore
        // leaves none of these fields null.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.img_game_icon, "field 'imgGameIcon'", ImageView.class);
        target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txt_game_name, "field 'txtGameName'", TextView.class);
        target.imgSample = Utils.findRequiredViewAsType(source, R.id.img_sample, "field 'imgSample'", ImageView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txt_commit, "field 'txtCommit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIdentificationVerifyEx target = this.target;
        // A second unbind finds target already null and throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.imgGameIcon = null;
        target.txtGameName = null;
        target.imgSample = null;
        target.imgAdd = null;
        target.imgDelete = null;
        target.txtCommit = null;
    }
}
