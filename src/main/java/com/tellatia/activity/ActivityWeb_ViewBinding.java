/*
 * Fills ActivityWeb's four view fields from the inflated layout when constructed, and sets them
 * back to null in unbind. The target reference doubles as a guard, so unbind can succeed only
 * once.
 */
package com.tellatia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * WEB 页面视图绑定
 */
public class ActivityWeb_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, which marks the binding as cleared.
     */
    private ActivityWeb target;

    @UiThread
    public ActivityWeb_ViewBinding(ActivityWeb target, View source) {
        this.target = target;

        // 返回按钮，菜单按钮，标题，内容区域
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityWeb target = this.target;
        if (target == null) {
            // A second unbind call fails here instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // 返回按钮，菜单按钮，标题，内容区域
        target.imgBack = null;
        target.imgMore = null;
        target.txtTitle = null;
        target.frameContents = null;
    }
}
