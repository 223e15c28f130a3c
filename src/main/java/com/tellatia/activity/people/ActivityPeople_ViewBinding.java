/*
 * Looks up the people screen's title text, back image and fragment container in the inflated
 * layout and stores them in ActivityPeople's fields. unbind nulls those fields and then refuses a
 * second call.
 */
package com.tellatia.activity.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityPeople_ViewBinding implements Unbinder {
    private ActivityPeople target;

    @UiThread
    public ActivityPeople_ViewBinding(ActivityPeople target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // Fetched as a plain View with no type check, since ActivityPeople only hands it to
        // switchFragment as the container.
        target.frameFocusFans = Utils.findRequiredView(source, R.id.frame_focus_fans, "field 'frameFocusFans'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityPeople target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.imgBack = null;
        target.frameFocusFans = null;
    }
}
