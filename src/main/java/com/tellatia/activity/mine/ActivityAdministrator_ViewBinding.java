/*
 * Connects ActivityAdministrator's view fields to its inflated layout, and later clears them.
 * Butter Knife's bind call constructs this class with the activity and its root view. The
 * constructor fills the back image and sixteen buttons by layout id, each checked to be of the
 * declared widget type, and unbind nulls them all again. The gratuityDialog field is not a view
 * and is never touched here.
 */
package com.tellatia.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityAdministrator_ViewBinding implements Unbinder {
    private ActivityAdministrator target;

    @UiThread
    public ActivityAdministrator_ViewBinding(ActivityAdministrator target, View source) {
        this.target = target;

        // imgBack is filled from id btnBack, the id that onClick's close case switches on.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'imgBack'", ImageView.class);
        // Each required lookup throws, naming the quoted field, when the id is absent or the view
        // has another type, so the layout must contain every id listed here.
        target.btnComment = Utils.findRequiredViewAsType(source, R.id.btnComment, "field 'btnComment'", Button.class);
        target.btnKillUser = Utils.findRequiredViewAsType(source, R.id.btnKillUser, "field 'btnKillUser'", Button.class);
        target.btnUserReport = Utils.findRequiredViewAsType(source, R.id.btnUserReport, "field 'btnUserReport'", Button.class);
        target.btnUserTipOff = Utils.findRequiredViewAsType(source, R.id.btnUserTipOff, "field 'btnUserTipOff'", Button.class);
        target.btnGongdouMgr = Utils.findRequiredViewAsType(source, R.id.btnGongdouMgr, "field 'btnGongdouMgr'", Button.class);
        target.btnMgrVideoDou = Utils.findRequiredViewAsType(source, R.id.btnMgrVideoDou, "field 'btnMgrVideoDou'", Button.class);
        target.btnShareMoney = Utils.findRequiredViewAsType(source, R.id.btnShareMoney, "field 'btnShareMoney'", Button.class);
        target.btnMgrRole = Utils.findRequiredViewAsType(source, R.id.btnMgrRole, "field 'btnMgrRole'", Button.class);
        target.btnMgrShop = Utils.findRequiredViewAsType(source, R.id.btnMgrShop, "field 'btnMgrShop'", Button.class);
        target.btnMgrPush = Utils.findRequiredViewAsType(source, R.id.btnMgrPush, "field 'btnMgrPush'", Button.class);
        target.btnMgrNotice = Utils.findRequiredViewAsType(source, R.id.btnMgrNotice, "field 'btnMgrNotice'", Button.class);
        target.btnManagerReward = Utils.findRequiredViewAsType(source, R.id.btnManagerReward, "field 'btnManagerReward'", Button.class);
        target.btnManagerTask = Utils.findRequiredViewAsType(source, R.id.btnManagerTask, "field 'btnManagerTask'", Button.class);
        target.btnMgrEffort = Utils.findRequiredViewAsType(source, R.id.btnMgrEffort, "field 'btnMgrEffort'", Button.class);
        target.btnMgrRewardRule = Utils.findRequiredViewAsType(source, R.id.btnMgrRewardRule, "field 'btnMgrRewardRule'", Button.class);
        target.btnMgrMerchant = Utils.findRequiredViewAsType(source, R.id.btnMgrMerchant, "field 'btnMgrMerchant'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAdministrator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind throws "Bindings already
        // cleared." instead of repeating the work.
        this.target = null;

        // Nulls the same seventeen fields set in the constructor, leaving no button reference on
        // the activity after unbinding.
        target.imgBack = null;
        target.btnComment = null;
        target.btnKillUser = null;
        target.btnUserReport = null;
        target.btnUserTipOff = null;
        target.btnGongdouMgr = null;
        target.btnMgrVideoDou = null;
        target.btnShareMoney = null;
        target.btnMgrRole = null;
        target.btnMgrShop = null;
        target.btnMgrPush = null;
        target.btnMgrNotice = null;
        target.btnManagerReward = null;
        target.btnManagerTask = null;
        target.btnMgrEffort = null;
        target.btnMgrRewardRule = null;
        target.btnMgrMerchant = null;
    }
}
