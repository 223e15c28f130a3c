/*
 * Settings screen that routes taps to about, account binding, contact, account change, logout, an
 * account-cancel confirmation and an app upgrade dialog. isPageAllowed wires the listeners. When
 * cached update info names a newer version, it stores that LiveApp as the tag of viewUpgrade and
 * highlights txtUpdateTips, and checkUpgrade later reads only that tag. The two dialogs live in
 * fields so they can be replaced, or dismissed in onDestroy.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.activity.ActivityBind;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.views.dialog.DialogApkUpgrade;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.WebServiceFacade;

import java.io.File;

public class ActivitySetting extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;

    Button btnDestoryAccount = null;

    Button btnLoginChange = null;

    Button btnLogout = null;

    View viewAccountBinder = null;

    View viewAbout = null;

    View viewUpgrade = null;

    View viewContactUS = null;

    TextView txtUpdateTips = null;

    /**
     * At most one cancel dialog is held, and the field is cleared when either button is pressed or
     * the activity is destroyed.
     */
    DialogCommonTips cancelAccountDialog = null;
    /**
     * Created on the first upgrade check that finds a newer version, then reused for later checks.
     */
    DialogApkUpgrade upgradeDialog = null;

    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class targetPage) {
        super.isPageAllowed(targetPage);
        imgBack.setOnClickListener(this);
        btnDestoryAccount.setOnClickListener(this);
        viewAccountBinder.setOnClickListener(this);
        btnLoginChange.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        viewAbout.setOnClickListener(this);
        viewUpgrade.setOnClickListener(this);
        viewContactUS.setOnClickListener(this);
        LiveApp tmpApp = CacheData.getInstance().getApkUpdateInfo();

        if (null != tmpApp) {
            int versionCode = AppUtils.getVersionCode(App.getInstance());
            int versionCodeToUpgrade = tmpApp.getCode();
            // A version code of -1 is left out of the comparison. For example, installed 12 and
            // offered 15 set the tag and the yellow hint, while offered 12 leaves no tag, so
            // checkUpgrade does nothing.
            if (-1 != versionCode && versionCode < versionCodeToUpgrade) {
                viewUpgrade.setTag(tmpApp);
                txtUpdateTips.setText("发现新版本啦！");
                txtUpdateTips.setTextColor(getResources().getColor(R.color.deep_yellow));
            }
        }
        return true;
    }

    public void openAbout() {
        Intent intent = new Intent(this, ActivityAbout.class);
        startActivity(intent);
    }

    public void openBindAccount() {
        Intent intent = new Intent(App.getInstance(), ActivityBind.class);
        startActivity(intent);
    }

    public void goBack() {
        finish();
    }

    public void openContactUs() {
        Intent intent = new Intent(App.getInstance(), ActivityContactUs.class);
        startActivity(intent);
    }

    public void showCancelAccountDialog() {
        // Any earlier dialog still open is dismissed first, so only one is shown and referenced.
        if (cancelAccountDialog != null) {
            cancelAccountDialog.dismiss();
            cancelAccountDialog = null;
        }
        cancelAccountDialog = new DialogCommonTips(getActivity(), "温馨提示", "请确认申请撤销您的账号？", "撤销成功之后将不能继续使用该账号！");
        cancelAccountDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onOk(Dialog dialog) {
                showToast("您的申请已提交！");
                if (cancelAccountDialog != null) {
                    cancelAccountDialog.dismiss();
                    cancelAccountDialog = null;
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (cancelAccountDialog != null) {
                    cancelAccountDialog.dismiss();
                    cancelAccountDialog = null;
                }
            }
        });
        cancelAccountDialog.setCancelButton(true, "放弃");
        cancelAccountDialog.setOkButton(true, "申请");
        cancelAccountDialog.setCanceledOnTouchOutside(false);
        cancelAccountDialog.setCancelable(true);
        cancelAccountDialog.show();
    }

    public void changeLogin() {
        App.getInstance().relaunchForAccountChange();
    }

    public void logout() {
        // loadToken reports through the callback. A failed call or a null feed shows a network
        // toast, and otherwise the new token is saved.
        WebServiceFacade.loadToken(new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Object obj) {
                TokenFeed tokenFeed = (TokenFeed) obj;
                if (!isSuccess || null == tokenFeed) {
                    ActivitySetting.this.showToast("网络异常，请稍后重试！");
                } else {
                    AppPreferences.saveToken(tokenFeed.getToken());
                }
            }
        });
        // relaunchForLogout runs right after loadToken is issued, not from the callback, so it
        // does not wait for the token result.
        App.getInstance().relaunchForLogout();
    }

    @Override
    public void onClick(View v) {
        // Throttled taps are ignored, and the rest go by view id to the matching action.
        if (ClickThrottle.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back:
                goBack();
                break;
            case R.id.btn_destory_account:
                showCancelAccountDialog();
                break;
            case R.id.btn_login_change:
                changeLogin();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.view_account_binder:
                openBindAccount();
                break;
            case R.id.view_contact_us:
                openContactUs();
                break;
            case R.id.view_about:
                openAbout();
                break;
            case R.id.view_upgrade:
                checkUpgrade();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, then bind, then isPageAllowed: the listeners and the tag set there need the
        // fields that bind fills.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        if (isUiReady()) {
            isPageAllowed(ActivitySetting.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != cancelAccountDialog) {
            cancelAccountDialog.dismiss();
            cancelAccountDialog = null;
        }
        if (null != upgradeDialog) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void checkUpgrade() {
        // Only isPageAllowed sets the tag, so with no newer version cached this returns silently,
        // without the up-to-date toast.
        LiveApp tmpApp = (LiveApp) viewUpgrade.getTag();
        if (null == tmpApp) {
            return;
        }
        int versionCode = AppUtils.getVersionCode(App.getInstance());
        // The version is read again, so a tag that is no longer newer than the installed version
        // shows the up-to-date toast instead.
        if (tmpApp.getCode() > versionCode) {
            // A dialog built once keeps the LiveApp it was created with, and later calls only
            // reconfigure and show it.
            if (null == upgradeDialog) {
                upgradeDialog = new DialogApkUpgrade(getActivity(), tmpApp, new DialogApkUpgrade.ApkUpgradeListener() {
                    @Override
                    public void onInstall(Dialog dialog, String localPath) {
                        // onInstall hands the file at localPath to CommonUtils.openFile with this
                        // activity.
                        CommonUtils.openFile(new File(localPath), getActivity());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
            upgradeDialog.setCanceledOnTouchOutside(false);
            // Back presses and outside taps cannot close it, so the dialog's own cancel, which
            // calls dismiss, is the way out.
            upgradeDialog.setCancelable(false);
            upgradeDialog.show();
        } else {
            showToast("已是最新版本！");
        }
    }

}
