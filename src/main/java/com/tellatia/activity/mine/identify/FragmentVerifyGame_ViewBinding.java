/*
 * Binds 24 views of the FragmentVerifyGame layout into fields of that fragment, and clears them on
 * unbind. Seven of them (viewFrame, the four tank views, viewMyShare and viewGameIdentify) are
 * fetched with findRequiredView and get no cast. The rest are cast to ImageView or TextView, so
 * the layout must supply those classes at their ids.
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

public class FragmentVerifyGame_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks a binding already released.
     */
    private FragmentVerifyGame target;

    @UiThread
    public FragmentVerifyGame_ViewBinding(FragmentVerifyGame target, View source) {
        this.target = target;

        // A plain lookup with no cast: any view class at view_frame satisfies it, but a missing id
        // still throws with the field name.
        target.viewFrame = Utils.findRequiredView(source, R.id.view_frame, "field 'viewFrame'");
        // Typed lookups also check the class, so making img_game_icon anything other than an
        // ImageView breaks binding at construction.
        target.imgGameIcon = Utils.findRequiredViewAsType(source, R.id.img_game_icon, "field 'imgGameIcon'", ImageView.class);
        target.txtGameName = Utils.findRequiredViewAsType(source, R.id.txt_game_name, "field 'txtGameName'", TextView.class);
        // The four txt_edt_* views and the txt_road and txt_score labels are all required to be
        // TextViews.
        target.txtEdtHero = Utils.findRequiredViewAsType(source, R.id.txt_edt_hero, "field 'txtEdtHero'", TextView.class);
        target.txtEdtRoad = Utils.findRequiredViewAsType(source, R.id.txt_edt_road, "field 'txtEdtRoad'", TextView.class);
        target.txtEdtScore = Utils.findRequiredViewAsType(source, R.id.txt_edt_score, "field 'txtEdtScore'", TextView.class);
        target.txtEdtAuth = Utils.findRequiredViewAsType(source, R.id.txt_edt_auth, "field 'txtEdtAuth'", TextView.class);
        target.txtRoad = Utils.findRequiredViewAsType(source, R.id.txt_road, "field 'txtRoad'", TextView.class);
        target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
        // The four tank views are bound untyped, unlike the image_view_* slots that follow, which
        // must be ImageViews.
        target.viewImageTank1 = Utils.findRequiredView(source, R.id.view_image_tank_1, "field 'viewImageTank1'");
        target.viewImageTank2 = Utils.findRequiredView(source, R.id.view_image_tank_2, "field 'viewImageTank2'");
        target.viewImageTank3 = Utils.findRequiredView(source, R.id.view_image_tank_3, "field 'viewImageTank3'");
        target.viewImageTank4 = Utils.findRequiredView(source, R.id.view_image_tank_4, "field 'viewImageTank4'");
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image_view_1, "field 'imageView1'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_view_2, "field 'imageView2'", ImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image_view_3, "field 'imageView3'", ImageView.class);
        target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image_view_4, "field 'imageView4'", ImageView.class);
        target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_1, "field 'txtNickname1'", TextView.class);
        target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_2, "field 'txtNickname2'", TextView.class);
        target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_3, "field 'txtNickname3'", TextView.class);
        target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txt_nickname_4, "field 'txtNickname4'", TextView.class);
        target.viewMyShare = Utils.findRequiredView(source, R.id.view_my_share, "field 'viewMyShare'");
        // The id is image_view_my_share while the field is imageMyShare. The description string
        // carries the field name that appears in the error message.
        target.imageMyShare = Utils.findRequiredViewAsType(source, R.id.image_view_my_share, "field 'imageMyShare'", ImageView.class);
        target.viewGameIdentify = Utils.findRequiredView(source, R.id.view_game_identify, "field 'viewGameIdentify'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentVerifyGame target = this.target;
        // Throwing on a second call keeps unbind from running twice against a fragment whose
        // fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments any use of the fields by the fragment sees null, so unbind must
        // come after the fragment's last view access.
        target.viewFrame = null;
        target.imgGameIcon = null;
        target.txtGameName = null;
        target.txtEdtHero = null;
        target.txtEdtRoad = null;
        target.txtEdtScore = null;
        target.txtEdtAuth = null;
        target.txtRoad = null;
        target.txtScore = null;
        target.viewImageTank1 = null;
        target.viewImageTank2 = null;
        target.viewImageTank3 = null;
        target.viewImageTank4 = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.imageView4 = null;
        target.txtNickname1 = null;
        target.txtNickname2 = null;
        target.txtNickname3 = null;
        target.txtNickname4 = null;
        target.viewMyShare = null;
        target.imageMyShare = null;
        target.viewGameIdentify = null;
    }
}
