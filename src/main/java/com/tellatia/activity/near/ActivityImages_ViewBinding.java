/*
 * ButterKnife binding for the image viewer. The one-argument constructor binds against the
 * activity window's decor view, and the two-argument one writes the views into the activity's
 * fields. unbind nulls the fields again and may run only once.
 */
package com.tellatia.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.tellatia.tools.HackyViewPager;

/**
 * Fills the viewer's back button, title, pager and save button (ButterKnife.bind in onCreate).
 */
public class ActivityImages_ViewBinding implements Unbinder {

    private ActivityImages target;

    @UiThread
    public ActivityImages_ViewBinding(ActivityImages target) {
        // The decor view is the root of the whole window, so every id in the activity's content is
        // reachable from it. The content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityImages_ViewBinding(ActivityImages target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or the view has another type, so the layout must
        // contain all four views.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.hackyViewPager = Utils.findRequiredViewAsType(source, R.id.hackyViewPager, "field 'hackyViewPager'", HackyViewPager.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is cleared before the fields, so a second unbind finds null and throws.
        ActivityImages target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.hackyViewPager = null;
        target.btnSave = null;
    }
}
