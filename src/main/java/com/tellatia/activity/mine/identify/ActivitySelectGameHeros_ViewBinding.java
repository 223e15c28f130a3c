/*
 * Binds the hero picker's 22 views from the layout under source into ActivitySelectGameHeros
 * fields, and nulls them on unbind. The ids here must match those switched on in the activity's
 * onClick, because that handler tells the tabs, delete icons and submit apart by view id. The
 * constructor must finish before onCreate calls isPageAllowed, which dereferences these fields at
 * once.
 */
package com.tellatia.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivitySelectGameHeros_ViewBinding implements Unbinder {
    /**
     * Kept only for unbind and nulled there, so a second unbind throws.
     */
    private ActivitySelectGameHeros target;

    @UiThread
    public ActivitySelectGameHeros_ViewBinding(ActivitySelectGameHeros target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view is not
        // of the requested class.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // The seven tab buttons. onClick maps radio_btn_1 to all heroes and the other six to type
        // codes 1 to 6.
        target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radio_btn_1, "field 'radioBtn1'", RadioButton.class);
        target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radio_btn_2, "field 'radioBtn2'", RadioButton.class);
        target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radio_btn_3, "field 'radioBtn3'", RadioButton.class);
        target.radioBtn4 = Utils.findRequiredViewAsType(source, R.id.radio_btn_4, "field 'radioBtn4'", RadioButton.class);
        target.radioBtn5 = Utils.findRequiredViewAsType(source, R.id.radio_btn_5, "field 'radioBtn5'", RadioButton.class);
        target.radioBtn6 = Utils.findRequiredViewAsType(source, R.id.radio_btn_6, "field 'radioBtn6'", RadioButton.class);
        target.radioBtn7 = Utils.findRequiredViewAsType(source, R.id.radio_btn_7, "field 'radioBtn7'", RadioButton.class);
        // The grid that the activity fills through its adapter with a four-column layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The four slot images. The activity stores a picked hero's id in each one's tag and
        // checks these tags in order to find a free slot, so they must be four distinct views.
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image_view_1, "field 'imageView1'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_view_2, "field 'imageView2'", ImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image_view_3, "field 'imageView3'", ImageView.class);
        target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image_view_4, "field 'imageView4'", ImageView.class);
        // Nickname labels paired by number with the slot images; fillSlot and clearSlot set and
        // blank them together.
        target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_1, "field 'txtNickname1'", TextView.class);
        target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_2, "field 'txtNickname2'", TextView.class);
        target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_3, "field 'txtNickname3'", TextView.class);
        target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_4, "field 'txtNickname4'", TextView.class);
        // Delete icons use ids img_delete_1 to img_delete_4, which onClick maps to clearSlot1 to
        // clearSlot4.
        target.imageDelete1 = Utils.findRequiredViewAsType(source, R.id.img_delete_1, "field 'imageDelete1'", ImageView.class);
        target.imageDelete2 = Utils.findRequiredViewAsType(source, R.id.img_delete_2, "field 'imageDelete2'", ImageView.class);
        target.imageDelete3 = Utils.findRequiredViewAsType(source, R.id.img_delete_3, "field 'imageDelete3'", ImageView.class);
        target.imageDelete4 = Utils.findRequiredViewAsType(source, R.id.img_delete_4, "field 'imageDelete4'", ImageView.class);
        // Bound as TextView, yet it acts as the submit button through its click listener and
        // enabled state.
        target.txtSubmit = Utils.findRequiredViewAsType(source, R.id.txt_submit, "field 'txtSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySelectGameHeros target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled in the order they were bound. After this the activity must not touch
        // them, since its click handlers and slot methods dereference them directly.
        target.imgBack = null;
        target.radioBtn1 = null;
        target.radioBtn2 = null;
        target.radioBtn3 = null;
        target.radioBtn4 = null;
        target.radioBtn5 = null;
        target.radioBtn6 = null;
        target.radioBtn7 = null;
        target.recyclerView = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.imageView4 = null;
        target.txtNickname1 = null;
        target.txtNickname2 = null;
        target.txtNickname3 = null;
        target.txtNickname4 = null;
        target.imageDelete1 = null;
        target.imageDelete2 = null;
        target.imageDelete3 = null;
        target.imageDelete4 = null;
        target.txtSubmit = null;
    }
}
