/*
 * Finds the back button and the role RecyclerView in the layout by id and assigns them to
 * ActivityUserRoleManager, then sets them back to null on unbind. It runs from ButterKnife.bind in
 * onCreate, before isPageAllowed uses the views.
 */
package com.tellatia.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityUserRoleManager_ViewBinding implements Unbinder {
    private ActivityUserRoleManager target;

    @UiThread
    public ActivityUserRoleManager_ViewBinding(ActivityUserRoleManager target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is missing or the view is not of the
        // given class.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_action_back, "field 'imgBack'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_data_list1, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityUserRoleManager _target = target;
        // unbind may run only once; target is nulled on the first call, so a repeat throws.
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        _target.imgBack = null;
        _target.recyclerView = null;
    }
}
