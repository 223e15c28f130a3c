/*
 * Binds nine views of the in-app web screen into ActivityLivingWeb's fields: its title bar,
 * progress bar, WebView, three container views and two buttons. The constructor resolves each id
 * under the source view. unbind drops the target and nulls the same fields, and throws if it runs
 * twice.
 */
package com.tellatia.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityLivingWeb's view fields from the activity_media layout; unbind clears them again.
 */
public class ActivityLivingWeb_ViewBinding implements Unbinder {
    private ActivityLivingWeb target;

    /**
     * Lookups are required. A missing id, or a view that is not the given class, throws
     * IllegalStateException with the quoted field name.
     */
    @UiThread
    public ActivityLivingWeb_ViewBinding(ActivityLivingWeb target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.id_back, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.id_title, "field 'txtTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_progress, "field 'progressBar'", ProgressBar.class);
        // viewParent, frameVideo and frameContents are fetched without a cast, so only their
        // presence is checked.
        target.viewParent = Utils.findRequiredView(source, R.id.id_parent, "field 'viewParent'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.id_webview, "field 'webView'", WebView.class);
        target.frameVideo = Utils.findRequiredView(source, R.id.id_frame_video, "field 'frameVideo'");
        target.frameContents = Utils.findRequiredView(source, R.id.id_frame_contents, "field 'frameContents'");
        target.btnMore = Utils.findRequiredViewAsType(source, R.id.id_more, "field 'btnMore'", Button.class);
        target.btnShutdown = Utils.findRequiredViewAsType(source, R.id.id_shutdown, "field 'btnShutdown'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLivingWeb target = this.target;
        // Only the first unbind passes; later calls throw because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Same nine fields as the constructor, set to null so the activity keeps no views past
        // unbind.
        target.imgBack = null;
        target.txtTitle = null;
        target.progressBar = null;
        target.viewParent = null;
        target.webView = null;
        target.frameVideo = null;
        target.frameContents = null;
        target.btnMore = null;
        target.btnShutdown = null;
    }
}
