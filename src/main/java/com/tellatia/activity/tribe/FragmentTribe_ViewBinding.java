/*
 * Binds FragmentTribe's twelve view fields, from the add text and join button to the title, actor
 * info texts, indicator and pager, to the views with matching ids in the inflated layout. Each
 * lookup goes through ButterKnife's findRequiredViewAsType, which throws if a view is missing or
 * has the wrong type, so the layout must hold all twelve ids. unbind clears the stored fragment
 * and sets every field back to null; calling it twice throws IllegalStateException.
 */
package com.tellatia.activity.tribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentTribe_ViewBinding implements Unbinder {
    private FragmentTribe target;

    @UiThread
    public FragmentTribe_ViewBinding(FragmentTribe target, View source) {
        this.target = target;

        target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txtAdd'", TextView.class);
        target.btnStateJoin = Utils.findRequiredViewAsType(source, R.id.btn_state_join, "field 'btnStateJoin'", Button.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.txtTitleMain = Utils.findRequiredViewAsType(source, R.id.txt_title_main, "field 'txtTitleMain'", TextView.class);
        target.txtTitleSub = Utils.findRequiredViewAsType(source, R.id.txt_title_sub, "field 'txtTitleSub'", TextView.class);
        target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", Button.class);
        target.imgActorIcon = Utils.findRequiredViewAsType(source, R.id.img_actor_icon, "field 'imgActorIcon'", ImageView.class);
        target.txtActorInfo = Utils.findRequiredViewAsType(source, R.id.txt_actor_info, "field 'txtActorInfo'", TextView.class);
        target.txtActorLive = Utils.findRequiredViewAsType(source, R.id.txt_actor_live, "field 'txtActorLive'", TextView.class);
        target.txtActorSigin = Utils.findRequiredViewAsType(source, R.id.txt_actor_sigin, "field 'txtActorSigin'", TextView.class);
        target.txtActorHoor = Utils.findRequiredViewAsType(source, R.id.txt_actor_hoor, "field 'txtActorHoor'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentTribe target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above catches a repeated unbind even though the field reset
        // follows.
        this.target = null;

        target.txtAdd = null;
        target.btnStateJoin = null;
        target.magicIndicator = null;
        target.viewPager = null;
        target.txtTitleMain = null;
        target.txtTitleSub = null;
        target.btnSetting = null;
        target.imgActorIcon = null;
        target.txtActorInfo = null;
        target.txtActorLive = null;
        target.txtActorSigin = null;
        target.txtActorHoor = null;
    }
}
