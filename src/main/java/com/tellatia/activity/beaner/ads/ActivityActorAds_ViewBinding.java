/*
 * Binds the back image, an extra button and a container frame of the actor advert screen into
 * ActivityActorAds. unbind nulls them again and may run once.
 */
package com.tellatia.activity.beaner.ads;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Fills ActivityActorAds's view fields from the activity_actor_advert layout; unbind clears them again.
 */
public class ActivityActorAds_ViewBinding implements Unbinder {
    private ActivityActorAds target;

    /**
     * Each lookup is required. A missing id, or the wrong class for the two typed ones, throws
     * IllegalStateException naming the field.
     */
    @UiThread
    public ActivityActorAds_ViewBinding(ActivityActorAds target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.btnExt = Utils.findRequiredViewAsType(source, R.id.btn_ext, "field 'btnExt'", Button.class);
        // frameTank is fetched without a cast, so only its presence is checked.
        target.frameTank = Utils.findRequiredView(source, R.id.frameTank, "field 'frameTank'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityActorAds target = this.target;
        // A repeated unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the three fields set by the constructor.
        target.imgBack = null;
        target.btnExt = null;
        target.frameTank = null;
    }
}
