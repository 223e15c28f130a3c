/*
 * Runs the administrator menu, seventeen clickable views that each lead to a management screen, a
 * coming-soon toast or the gratuity dialog. onCreate binds the views, then isPageAllowed registers
 * this activity as the click listener, and onClick routes each id to its action. The gratuity flow
 * goes through the activity's handler. ShowGratuityDialogTask builds the dialog, its confirm
 * callback calls ActivityWebService.devote, and the success reply is posted back before the dialog
 * closes. The gratuityDialog field is shared by that task, its callbacks and onDestroy.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.mine.administrator.ActivityEfforts;
import com.tellatia.activity.mine.administrator.ActivityGiveManager;
import com.tellatia.activity.mine.administrator.ActivityMerchantsManager;
import com.tellatia.activity.mine.administrator.ActivityNoticeManager;
import com.tellatia.activity.mine.administrator.ActivityPushManager;
import com.tellatia.activity.mine.administrator.ActivityRewardItemForPublish;
import com.tellatia.activity.mine.administrator.ActivityRewardRules;
import com.tellatia.activity.mine.administrator.ActivityShopWareManager;
import com.tellatia.activity.mine.administrator.ActivityTaskGroups;
import com.tellatia.activity.mine.administrator.ActivityUserRoleManager;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogMediumGratuity;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

public class ActivityAdministrator extends BaseActivity implements View.OnClickListener {

    //////////////////////////////////////////////////////////////////////////////

    ImageView imgBack = null;
    /**
     * Each of these sixteen buttons, plus imgBack, has a case in onClick.
     */
    Button btnComment = null;
    Button btnKillUser = null;
    Button btnUserReport = null;
    Button btnUserTipOff = null;
    Button btnGongdouMgr = null;
    Button btnMgrVideoDou = null;
    Button btnShareMoney = null;
    Button btnMgrRole = null;
    Button btnMgrShop = null;
    Button btnMgrPush = null;
    Button btnMgrNotice = null;
    Button btnManagerReward = null;
    Button btnManagerTask = null;
    Button btnMgrEffort = null;
    Button btnMgrRewardRule = null;
    Button btnMgrMerchant = null;

    /**
     * Holds at most one dialog, because every path that creates or closes the dialog first
     * dismisses and nulls the current one.
     */
    DialogMediumGratuity gratuityDialog = null;

    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected boolean isPageAllowed(final Class clazz) {
        // Must run after ButterKnife.bind, since every field dereferenced here is null before
        // binding.
        super.isPageAllowed(clazz);

        this.imgBack.setOnClickListener(this);
        this.btnComment.setOnClickListener(this);
        this.btnKillUser.setOnClickListener(this);
        this.btnUserReport.setOnClickListener(this);
        this.btnUserTipOff.setOnClickListener(this);
        this.btnGongdouMgr.setOnClickListener(this);
        this.btnMgrVideoDou.setOnClickListener(this);
        this.btnShareMoney.setOnClickListener(this);
        this.btnMgrRole.setOnClickListener(this);
        this.btnMgrShop.setOnClickListener(this);
        this.btnMgrPush.setOnClickListener(this);
        this.btnMgrNotice.setOnClickListener(this);
        this.btnManagerReward.setOnClickListener(this);
        this.btnManagerTask.setOnClickListener(this);
        this.btnMgrEffort.setOnClickListener(this);
        this.btnMgrRewardRule.setOnClickListener(this);
        this.btnMgrMerchant.setOnClickListener(this);

        // -----------------

        return true;
    }

    //////////////////////////////////////////////////////////////////////////////

    public void close() {
        this.finish();
    }

    /**
     * Shows the same coming-soon toast as showKillUserPending, showReportPending and
     * showTipOffPending.
     */
    public void showCommentPending() {
        this.showToast("敬请期待！");
    }

    /**
     * Opens ActivityGiveManager with "type" 6. openGiveManagerVideo opens the same screen with 12,
     * so the two buttons differ only in this extra.
     */
    public void openGiveManager() {
        final Intent intent = new Intent(App.getInstance(), ActivityGiveManager.class);
        intent.putExtra("type", 6);
        this.startActivity(intent);
    }

    public void showKillUserPending() {
        this.showToast("敬请期待！");
    }

    public void openTaskGroups() {
        final Intent intent = new Intent(App.getInstance(), ActivityTaskGroups.class);
        this.startActivity(intent);
    }

    public void openEfforts() {
        final Intent intent = new Intent(App.getInstance(), ActivityEfforts.class);
        this.startActivity(intent);
    }

    @Override
    public void onClick(final View _view) {
        // Taps are dropped while ClickThrottle.isFastClick() returns true. Ids with no case do
        // nothing, and btnBack matches the view bound to imgBack.
        if (ClickThrottle.isFastClick())
            return;

        final int resid = _view.getId();

        switch (resid) {
            case R.id.btnBack: {
                this.close();
                break;
            }

            case R.id.btnComment: {
                this.showCommentPending();
                break;
            }

            case R.id.btnGongdouMgr: {
                this.openGiveManager();
                break;
            }

            case R.id.btnKillUser: {
                this.showKillUserPending();
                break;
            }

            case R.id.btnManagerReward: {
                // This is the only case that starts its screen inline rather than through a helper
                // method.
                this.startActivity(new Intent(App.getInstance(), ActivityRewardItemForPublish.class));
                break;
            }

            case R.id.btnManagerTask: {
                this.openTaskGroups();
                break;
            }

            case R.id.btnMgrEffort: {
                this.openEfforts();
                break;
            }

            case R.id.btnMgrMerchant: {
                this.openMerchantsManager();
                break;
            }

            case R.id.btnMgrNotice: {
                this.openNoticeManager();
                break;
            }

            case R.id.btnMgrPush: {
                this.openPushManager();
                break;
            }

            case R.id.btnMgrRewardRule: {
                this.openRewardRules();
                break;
            }

            case R.id.btnMgrRole: {
                this.openUserRoleManager();
                break;
            }

            case R.id.btnMgrShop: {
                this.openShopWareManager();
                break;
            }

            case R.id.btnMgrVideoDou: {
                this.openGiveManagerVideo();
                break;
            }

            case R.id.btnShareMoney: {
                this.showGratuityDialog();
                break;
            }

            case R.id.btnUserReport: {
                this.showReportPending();
                break;
            }

            case R.id.btnUserTipOff: {
                this.showTipOffPending();
                break;
            }
        }
    }

    public void doNothing() {
    }

    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_administrator);
        ButterKnife.bind(this);
        // Binding fills every button field, so it must come before isPageAllowed dereferences
        // them.
        if (this.isUiInitialized())
            this.isPageAllowed(ActivityAdministrator.class);
        else
            this.showToast("Init UI Error !");
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open gratuity dialog while the activity is destroyed and clears the field,
        // so no later callback finds a dialog to act on.
        super.onDestroy();

        if (null != this.gratuityDialog) {
            this.gratuityDialog.dismiss();
            this.gratuityDialog = null;
        }
    }

    public void openMerchantsManager() {
        final Intent intent = new Intent(App.getInstance(), ActivityMerchantsManager.class);
        this.startActivity(intent);
    }

    public void openNoticeManager() {
        final Intent intent = new Intent(App.getInstance(), ActivityNoticeManager.class);
        // Passes "user-role" 2 to the notice manager.
        intent.putExtra("user-role", 2);
        this.startActivity(intent);
    }

    public void openPushManager() {
        final Intent intent = new Intent(App.getInstance(), ActivityPushManager.class);
        this.startActivity(intent);
    }

    public void openRewardRules() {
        final Intent intent = new Intent(App.getInstance(), ActivityRewardRules.class);
        this.startActivity(intent);
    }

    public void openUserRoleManager() {
        final Intent intent = new Intent(App.getInstance(), ActivityUserRoleManager.class);
        this.startActivity(intent);
    }

    public void openShopWareManager() {
        final Intent intent = new Intent(App.getInstance(), ActivityShopWareManager.class);
        this.startActivity(intent);
    }

    /**
     * Nothing is built here. The work runs later in ShowGratuityDialogTask, from the activity
     * handler's queue.
     */
    public void showGratuityDialog() {
        this.getHandler().post(new ShowGratuityDialogTask());
    }

    /**
     * Runs in order: an attachment check, removal of any previous dialog, construction with the
     * callbacks, configuration, then show.
     */
    class ShowGratuityDialogTask implements Runnable {
        @Override
        public void run() {
            // Skips everything when the activity has detached between the post and the run.
            if (!ActivityAdministrator.this.isActivityAttached())
                return;

            // Dismisses an existing dialog before the field is replaced, so repeated taps never
            // leave two dialogs on screen.
            if (null != ActivityAdministrator.this.gratuityDialog) {
                ActivityAdministrator.this.gratuityDialog.dismiss();
                ActivityAdministrator.this.gratuityDialog = null;
            }

            ActivityAdministrator.this.gratuityDialog = new DialogMediumGratuity(ActivityAdministrator.this.getActivity(), new DialogMediumGratuity.GratuityCallback() {
                @Override
                public void onCancel(final Dialog _dialog) {
                    if (null != ActivityAdministrator.this.gratuityDialog) {
                        ActivityAdministrator.this.gratuityDialog.dismiss();
                        ActivityAdministrator.this.gratuityDialog = null;
                    }
                }

                // The dialog stays open while the request runs, and only the success path closes
                // it.
                @Override
                public void onConfirm(final Dialog _dialog, final int _credit, final int _reward) {
                    // The amount and medium type entered in the dialog go to devote unchanged.
                    ActivityWebService.getInstance().devote(new ResultCallback() {
                        @Override
                        public void onSuccess(final Object _data) {
                            // A success reply is posted back through the handler, and attachment
                            // is checked again, because the page may have closed while the request
                            // ran.
                            ActivityAdministrator.this.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!ActivityAdministrator.this.isActivityAttached())
                                        return;

                                    if (null != ActivityAdministrator.this.gratuityDialog) {
                                        ActivityAdministrator.this.gratuityDialog.dismiss();
                                        ActivityAdministrator.this.gratuityDialog = null;
                                    }

                                    ActivityAdministrator.this.showToast("发放成功！");
                                }
                            });
                        }

                        @Override
                        public void onError(final Throwable _error) {
                            // On failure only a network-error toast is shown, and the dialog stays
                            // open with its entered values.
                            ActivityAdministrator.this.showToast("网络异常，请稍后重试！");
                        }
                    }, _credit, _reward);
                }
            });
            // The back key can cancel the dialog, but a touch outside it cannot.
            ActivityAdministrator.this.gratuityDialog.setCanceledOnTouchOutside(false);
            ActivityAdministrator.this.gratuityDialog.setCancelable(true);
            ActivityAdministrator.this.gratuityDialog.show();
        }
    }

    public void showReportPending() {
        this.showToast("敬请期待！");
    }

    public void showTipOffPending() {
        this.showToast("敬请期待！");
    }

    public void openGiveManagerVideo() {
        final Intent intent = new Intent(App.getInstance(), ActivityGiveManager.class);
        intent.putExtra("type", 12);
        this.startActivity(intent);
    }

    /**
     * Returns true as written, so onCreate always proceeds to isPageAllowed.
     */
    protected boolean isUiInitialized() {
        // 初始化失败时返回false，阻止后续显示等操作
        return true;
    }
}
