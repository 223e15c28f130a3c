/*
 * Runs the app's main screen: a single FragmentMain shown in the bound frame, with the login,
 * upgrade, notification and location flows around it. onCreate first runs isPageAllowed, which
 * creates the fragment and starts catalogue loads, a badge refresh and a 30-minute upgrade check.
 * Only after that does it handle the launch intent, whose ation extra picks an action; onNewIntent
 * repeats that dispatch. Login goes to LoginActivity with request code 0 and returns through
 * onActivityResult as either a token or a third-party login. Network callbacks post Runnable tasks
 * to getHandler(), and each task checks isActivityAttached again before it touches the shared
 * dialog fields.
 */
package com.tellatia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.home.ItemUrlRouter;
import com.tellatia.activity.kaihei.FragmentKaiheiShop;
import com.tellatia.activity.mine.ActivityMineIviteReward;
import com.tellatia.activity.mine.logger.ActivityActuionLoger;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.event.EventDispatcher;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.base.Location;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.helper.AppHelper;
import com.tellatia.push.ActivityPushByActor;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.DeviceInfo;
import com.tellatia.tools.ResultCallback;
import com.tellatia.tools.location.LocationManager;
import com.tellatia.tools.location.LocationUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.views.dialog.DialogApkUpgrade;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogShowSupportAgent;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.norratec.RequestCallback;
import com.norratec.UserLoader;
import com.norratec.WebServiceFacade;

import java.io.File;
import java.net.URLDecoder;

public class MainActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener {

    /**
     * MainActivity_ViewBinding fills this from R.id.frame_main during ButterKnife.bind in
     * onCreate. It is the container that showFragment swaps fragmentMain into.
     */
    FrameLayout           frameLayout = null;
    /**
     * isPageAllowed creates this once and reuses it. showFragment uses it without a null check, so
     * isPageAllowed must run before any showFragment call.
     */
    FragmentMain fragmentMain = null;


    /**
     * Registered in onCreate with mainHandler and unregistered in onDestroy; the two calls must
     * stay paired.
     */
    ServiceBroadcastReceiver serviceReceiver = null;

    /**
     * One shared slot for the notification prompt and the user-info and login failure dialogs.
     * Every path dismisses the old dialog before building a new one, so the field holds at most
     * one at a time.
     */
    DialogCommonTips tipsDialog = null;
    DialogShowSupportAgent supportDialog = null;
    DialogApkUpgrade upgradeDialog = null;

    /**
     * Message what 3 refreshes the badge on fragmentMain; isPageAllowed sends it once, and the
     * receiver from onCreate is given this handler. Returning false lets the Handler's own
     * handleMessage run after the callback.
     */
    Handler  mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 3: 刷新消息角标
            if(3 == msg.what){
                // Copied to a local so that the null check and the call use the same reference.
                FragmentMain fragment = fragmentMain;
                if(null != fragment){
                    fragment.refreshMessageBadge();
                }
            }
            return false;
        }
    });

    /**
     * Asks at most once per calendar day, keyed by the yyyy-MM-dd string of the current time. Only
     * the cancel path stores today's string. Going to settings stores nothing, so the prompt can
     * come back on a later onStart if notifications are still off.
     */
    private void showNotificationTip(){
        // formatTime takes seconds here, which is why the millisecond clock is divided by 1000.
        final String today = CommonUtils.formatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd");

        String str = AppPreferences.getNotificationCheck();
        // For example, if the saved string equals today's formatted string, no dialog is shown; an
        // empty or older value falls through to the prompt.
        if(!CommonUtils.isEmpty(str) && str.equals(today)){
            return;
        }

        if(null != tipsDialog){
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "是否前往设置通知权限？\n及时接收爱豆动态！");
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                Dialog dia = tipsDialog;
                if(null != dia){
                    dia.dismiss();
                    tipsDialog = null;
                }

                AppPreferences.saveNotificationCheck(today);
            }

            @Override
            public void onOk(Dialog dialog) {

                Dialog dia = tipsDialog;
                if(null != dia){
                    dia.dismiss();
                    tipsDialog = null;
                }

                Intent intent=new Intent();

                // API 26 and later pass the package in the android.provider.extra.APP_PACKAGE
                // extra. API 21 to 25 use app_package and app_uid on the same action. Older
                // systems fall back to this package's app details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // android 8.0引导
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // android 5.0-7.0
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                } else {
                    // 其他
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                }

                // NEW_TASK lets the system settings screen start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            }
        });
        tipsDialog.setCancelButton(true, "取消");
        tipsDialog.setOkButton(true, "前往设置");
        tipsDialog.setCanceledOnTouchOutside(false);
        // The dialog ignores outside touches and back presses, so it closes only through one of
        // its two buttons.
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    /**
     * Called from onStart with the cached push URL and from handleIntent for the trans.push
     * action. The link is URL-decoded as UTF-8 and parsed, and only a host of push_ad is acted on.
     * For example, a decoded link with host push_ad and query adid=7 opens ActivityPushByActor
     * with target-id 7 after one second.
     */
    protected void handlePushLink(String link){
        if(CommonUtils.isEmpty(link)){
            return;
        }
        // The cache is cleared before parsing, so a cached link is handled only once, even if
        // parsing fails or the host does not match.
        CacheData.getInstance().setActorPushAdUrl(null);
        Logger.error("爱豆角push", String.format("处理 %s", link));

        Uri uri = null;
        try {
            uri = Uri.parse(java.net.URLDecoder.decode(link, "utf-8"));
        } catch (Exception e1) {
            // A decoding error leaves uri null, and the link is dropped.
            e1.printStackTrace();
        }
        if(null != uri){
            String host = uri.getScheme();
            host = uri.getHost();
            if("push_ad".equals(host)){
                final String adId = uri.getQueryParameter("adid");
                Logger.error("爱豆角push", String.format("adid=%s", adId));
                // The delayed run checks attachment again, because the activity may be gone after
                // the 1000 ms wait.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isActivityAttached())
                            return;


                        Intent intent=new Intent(App.getInstance(),ActivityPushByActor.class);
                        intent.putExtra("target-id", adId);
                        startActivity(intent);

                    }
                }, 1000);
            }
        }

    }

    /**
     * Compares the server's LiveApp code with the installed version code, and acts only on a
     * strictly higher code. For example, with 40 installed, a server code of 41 with notice type 1
     * posts ApkUpgradeTask, while any other notice type posts SilentUpgradeTask. A server code of
     * 40 does nothing.
     */
    protected void checkAppUpgrade(){
        AppHelper.loadLiveApp(AppUtils.getVersionCode(App.getInstance()), new ResultCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                LiveApp obj = (LiveApp)object;
                if(success){
                    if(null != obj){
                        int versionCode =AppUtils.getVersionCode(App.getInstance());
                        if(obj.getCode() > versionCode){
                            if(1 == obj.getNoticeType()){
                                getHandler().post(new ApkUpgradeTask(obj));
                            }else {
                                getHandler().post(new SilentUpgradeTask(obj));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * -1 selects no tab; the main fragment is only shown and refreshed.
     */
    protected void showHomeTab(){
        showFragment(-1);
    }

    /**
     * Starts the AppHelper catalogue loads; nothing here waits for their results.
     */
    protected void initAppHelper(){
        AppHelper.loadGames();
        AppHelper.loadHeroes();
        AppHelper.loadPlatforms();
        AppHelper.loadLiveIntents();

        AppHelper.loadMediums();
        AppHelper.loadMediumRates();
    }

    /**
     * Refreshes the stored user on each onStart without any UI. On failure the old saved user
     * stays and nothing is shown.
     */
    protected void refreshUserInfo(){
        WebServiceFacade.fetchCurrentUser(new ResultCallback(){
            @Override
            public void onResult(boolean success, Object object) {
                User user = (User)object;
                if(success && null != user){
                    AppPreferences.saveUser(user);
                }
            }
        });
    }

    /**
     * Unlike refreshUserInfo, a failure here posts UserInfoFailTask, whose retry button calls this
     * method again. On success it also downloads the avatar and broadcasts main.user.relogin.
     */
    protected void reloginUser(){
        WebServiceFacade.fetchCurrentUser(new ResultCallback(){
            @Override
            public void onResult(boolean success, Object object) {
                User user = (User)object;
                if(success && null != user){
                    AppPreferences.saveUser(user);
                    App.getInstance().downloadLogo(user.getAvatar());

                    sendBroadcast(new Intent("main.user.relogin"));

                }else {
                    getHandler().post(new UserInfoFailTask());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one gotoLogin uses for LoginActivity; other codes and non-OK
        // results are ignored.
        if(0 == requestCode && RESULT_OK == resultCode){
            Bundle obj = data.getBundleExtra(Bundle.class.getName());
            // Without the bundle, the code, open id and mode all become empty strings.
            String loginCode = (null == obj ? "" : obj.getString("login_code"));

            String openId = (null == obj ? "" : obj.getString("open_id"));
            String loginMode = (null == obj ? "" : obj.getString("login_mode"));

            // A TokenFeed extra means the login screen already has a token, so the third-party
            // exchange is skipped.
            TokenFeed data1 = (TokenFeed) data.getSerializableExtra(TokenFeed.class.getName());
            if(null != data1){
                onLoginSuccess(data1);
            }else {
                loginByThirdParty(loginMode, loginCode, openId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 按返回键不退出应用
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        // ClickThrottle drops rapid repeat clicks before any view id is dispatched.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (view.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Binding must run right after setContentView, so that frameLayout is set before
        // isPageAllowed shows the fragment.
        ButterKnife.bind(this);

        // checkInitReady is a protected hook that returns true here. When it returns false, no
        // fragment is created and the launch intent is not handled.
        if(checkInitReady()){
            isPageAllowed(MainActivity.class);

            // fresh is false for the launch intent and true when the intent comes through
            // onNewIntent.
            handleIntent(getIntent(), false);
        }else {
            showToast("Init UI Error !");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.im.msg.update");
        serviceReceiver = new ServiceBroadcastReceiver(mainHandler);
        // The receiver is registered even when init fails, which matches the unconditional
        // unregister in onDestroy.
        AppUtils.registerOwnReceiver(this, serviceReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocationManager.getInstance().stop();

        unregisterReceiver(serviceReceiver);
        // Drops any queued badge message so none reaches the fragment after destruction; the held
        // dialogs are then dismissed and released.
        mainHandler.removeCallbacksAndMessages(null);
        if(null != tipsDialog){
            tipsDialog.dismiss();
            tipsDialog = null;
        }



        if(null != supportDialog){
            supportDialog.dismiss();
            supportDialog  = null;
        }

        if(null != upgradeDialog){
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the login retry in LoginFailTask, read
        // the new action extra.
        setIntent(intent);
        handleIntent(intent, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with start in onResume, so location updates arrive only while the activity is in
        // the foreground.
        LocationManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LocationManager.getInstance().start(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        refreshUserInfo();

        // Runs once per calendar day: the stored last-visit millis and the current time are
        // compared as yyyy-MM-dd strings. The new time is saved before the request, so a failed
        // lookup is not retried until the next day. A non-null result posts SupportDialogTask with
        // the feed's user.
        if(!CommonUtils.formatTime(AppPreferences.getLastGotoMainTimeMs()/1000, "yyyy-MM-dd")
                .equals(CommonUtils.formatTime(System.currentTimeMillis()/1000, "yyyy-MM-dd"))){
            AppPreferences.saveLastGotoMainTimeMs(System.currentTimeMillis());

            UserLoader.getInstance().discard(new RequestCallback(){

                @Override
                public void onSuccess(Object result) {
                    DataFeed feed = (DataFeed)result;
                    if(null != feed)
                        getHandler().post(new SupportDialogTask((User)feed.getV()));
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("" + getClass().getName(), "获取支持爱豆异常");
                }
            });
        }

        // This check runs on every start, but showNotificationTip itself limits the prompt to once
        // a day.
        boolean enable = CommonUtils.isNotificationEnabled(App.getInstance());
        if(!enable){
            showNotificationTip();
        }

        // Picks up a push URL cached elsewhere; handlePushLink returns at once when it is empty.
        String tmp = CacheData.getInstance().getActorPushAdUrl();
        handlePushLink(tmp);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dispatches on the ation extra; an unknown or missing action only resets the car room flag.
     * change_account and main.user.logout take the same path: the home tab, then the login screen,
     * with the drawer closed.
     */
    protected void handleIntent(Intent intent, boolean fresh){

        CacheData.getInstance().setCarRoomFresh(false);

        String cmd = intent.getStringExtra("ation");

        if("change_account".equals(cmd)){
            resetImmersionBar(false);

            showFragment(0);

            gotoLogin(cmd);
        }else if("main.user.logout".equals(cmd)){
            resetImmersionBar(false);

            showFragment(0);

            gotoLogin(cmd);
        }else if("notification.click.action.auction.logger".equals(cmd)){

            startActivity(new Intent(App.getInstance(), ActivityActuionLoger.class));

        }else if("main.goto.near".equals(cmd)){

            // The key extra is parsed as a tab index. A missing or unparsable value gives -1,
            // which only shows the main fragment.
            showFragment(CommonUtils.toInt(intent.getStringExtra("key"), -1));
        }else if("notification.click.action.main.message".equals(cmd)){

            Bundle data = intent.getBundleExtra(Bundle.class.getName());
            if(null != data){
                int msgType = data.getInt("type", -1);
                String from = data.getString("cover-url");

                // Only message type 1 is handled. It routes the cover-url through ItemUrlRouter
                // and opens the FragmentMsgMgr screen when routing reports failure.
                switch(msgType){
                    case 1:{

                        ResultCallback resultCallback = new ResultCallback() {
                            @Override
                            public void onResult(boolean success, Object obj) {
                                if(!success){
                                    Intent intent=new Intent(App.getInstance(),ActivityFragment.class);
                                    intent.putExtra("key", FragmentMsgMgr.class.getName());
                                    startActivity(intent);
                                }
                            }
                        };
                        BaseItem item = new BaseItem();
                        item.setUrl(from);
                        getHandler().post(new ItemUrlRouter(item, this, getHandler(), resultCallback));
                    }break;
                }

            }
        }else if("main.goto.task".equals(cmd)){
            // The task list of FragmentTask, opened for the current user.
            Intent intent5 = new Intent(App.getInstance(), ActivityMineIviteReward.class);
            // getId() is called on the saved user directly, so a saved user must exist when this
            // action arrives.
            intent5.putExtra("user-id", AppPreferences.getUser().getId());
            startActivity(intent5);
        }else if("main.goto.view".equals(cmd)){

            String url = intent.getStringExtra("key");
            if(!CommonUtils.isEmpty(url)){
                // The http prefix also matches https links; both open in ActivityWeb.
                if(url.startsWith("http")){
                    Intent intent3 =new Intent(App.getInstance(),ActivityWeb.class);
                    intent3.putExtra("cover-url", url);
                    startActivity(intent3);
                }else if(url.startsWith("adj")){

                    // The path starts after the first six characters. Only the exact path
                    // fragment/shop does anything, opening the shop fragment with type 0.
                    int pos = 6;

                    String path = url.substring(pos, url.length());
                    int count = path.split("/").length;
                    if("fragment/shop".equals(path)){
                        Intent intent4 = new Intent(App.getInstance(), ActivityFragment.class);
                        intent4.putExtra("key", FragmentKaiheiShop.class.getName());
                        intent4.putExtra("type", 0);
                        startActivity(intent4);
                    }

                }
            }
        } else if ("notification.click.action.trans.push".equals(cmd)) {
            String link = intent.getStringExtra("link");
            handlePushLink(link);
        }
    }

    /**
     * A LoginActivity that is already active is not started again, but the drawer closes either
     * way. The result returns to onActivityResult under request code 0.
     */
    protected void gotoLogin(String action){
        if(!LoginActivity.isActive()) {
            Intent intent = new Intent(App.getInstance(), LoginActivity.class);
            intent.putExtra("ation", action);
            startActivityForResult(intent, 0);
        }

        // 关闭左面板
        FragmentMain fragment = fragmentMain;
        if(null != fragment){
            fragment.closeDrawer();
        }
    }

    /**
     * Passes the new token to logoutSession, then saves it and starts the main service.
     * reloginUser runs after both, and it either stores the fetched user or shows the retry
     * dialog.
     */
    protected void onLoginSuccess(TokenFeed tokenFeed) {
        WebServiceFacade.logoutSession(tokenFeed.getToken());


        AppPreferences.saveToken(tokenFeed.getToken());
        App.getInstance().startMainService();

        reloginUser();
    }

    /**
     * Only the weixin and qq modes send a request: weixin sends the code alone, and qq sends the
     * code with the open id. Any other mode, including the empty one passed when no bundle came
     * back, sends nothing and shows no failure dialog.
     */
    protected void loginByThirdParty(String loginMode, String loginCode, String openId){
        Device dev = DeviceInfo.collect(this);
        ResultCallback loginResult = new ResultCallback() {

            @Override
            public void onResult(boolean success, Object obj) {
                TokenFeed tokenFeed = (TokenFeed) obj;

                if (success && (null != tokenFeed)) {

                    onLoginSuccess(tokenFeed);
                } else {
                    getHandler().post(new LoginFailTask());
                }
            }
        };
        if(loginMode.equals("weixin")) {
            WebServiceFacade.verifyDevice("22", dev, loginCode, loginResult);
        }else if(loginMode.equals("qq")){
            WebServiceFacade.refreshDeviceToken("22", dev, loginCode, openId, loginResult);
        }

    }

    /**
     * Builds the main fragment on the first call and refreshes it on later ones. It then shows the
     * home tab, starts the AppHelper loads, sends badge message 3 and starts the periodic upgrade
     * check. It always returns true, and onCreate ignores the result.
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);


        if(null == fragmentMain){
            fragmentMain = FragmentMain.newInstance();

        }else {
            fragmentMain.refreshContent();
        }

        showHomeTab();

        initAppHelper();

        Message msg = mainHandler.obtainMessage(3,
                -1, -1, null);
        msg.sendToTarget();

        // Each call posts a new self-repeating check.
        getHandler().post(new PeriodicAppCheckTask());

        return true;
    }

    protected boolean checkInitReady(){
        return true;
    }

    /**
     * Shows the support dialog for the user returned by the daily lookup in onStart; a null user
     * shows nothing. Back press can close it, but an outside touch cannot.
     */
    class SupportDialogTask implements Runnable {
        User user = null;
        public SupportDialogTask(User user){
            this.user = user;
        }
        @Override
        public void run() {

            if(!isActivityAttached())
                return ;

            if(null == user) return;

            if(null != supportDialog){
                supportDialog.dismiss();
                supportDialog = null;
            }

            supportDialog = new DialogShowSupportAgent(getActivity(), user, new DialogShowSupportAgent.SupportAgentListener() {
                @Override
                public void onClose(Dialog dialog) {
                    Dialog dia = supportDialog;
                    if(null != dia){
                        dia.dismiss();
                        supportDialog = null;
                    }
                }
            });
            supportDialog.setCanceledOnTouchOutside(false);
            supportDialog.setCancelable(true);
            supportDialog.show();
        }
    }

    /**
     * Shows no UI itself: it broadcasts upgrade_silent with the LiveApp attached, for a receiver
     * to handle.
     */
    class SilentUpgradeTask implements Runnable{
        LiveApp liveApp = null;

        public SilentUpgradeTask(LiveApp liveApp){
            this.liveApp = liveApp;
        }

        @Override
        public void run() {
            if(!isActivityAttached())
                return;

            if(null != liveApp){
                final String url = liveApp.getUrl();

                String prompt = liveApp.getDes();
                final Intent intent = new Intent();
                intent.setAction("upgrade_silent");
                intent.putExtra(LiveApp.class.getName(), liveApp);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Checks for an upgrade now, then re-posts itself on the same handler after 30 * 60 * 1000 =
     * 1,800,000 ms, which is every 30 minutes.
     */
    class PeriodicAppCheckTask implements Runnable{
        @Override
        public void run() {
            checkAppUpgrade();

            getHandler().postDelayed(this, 30 * 60 * 1000);
        }
    }


    class ApkUpgradeTask implements Runnable{
        LiveApp liveApp = null;
        public ApkUpgradeTask(LiveApp liveApp){
            this.liveApp = liveApp;
        }
        @Override
        public void run() {
            if(!isActivityAttached())
                return;

            // The dialog is built only once. Later runs show the one already held again, with the
            // LiveApp it was built with.
            if(upgradeDialog == null){
                upgradeDialog = new DialogApkUpgrade(getActivity(), liveApp,
                        new DialogApkUpgrade.ApkUpgradeListener() {
                            @Override
                            public void onInstall(Dialog dialog, String url) {

                                CommonUtils.openFile(new File(url), getActivity());

                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                                // Declining the upgrade asks for confirmation, then ends the
                                // process with System.exit(0). Choosing cancel in that prompt
                                // leaves the upgrade dialog open.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("【放弃更新】")
                                        .setMessage(Html.fromHtml("是否确认退出APP"))
                                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                System.exit(0);
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setCancelable(true)
                                        .create()
                                        .show();
                            }
                        });
            }
            upgradeDialog.setCanceledOnTouchOutside(false);
            // Because the dialog cannot be cancelled, the user must either install or go through
            // the exit confirmation.
            upgradeDialog.setCancelable(false);
            upgradeDialog.show();
        }
    }

    /**
     * Shown when reloginUser fails. Retry calls reloginUser again; exit finishes the activity and
     * ends the process.
     */
    class UserInfoFailTask implements Runnable{
        @Override
        public void run() {
            if(!isActivityAttached())
                return;

            if(null != tipsDialog){
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "获取用户信息失败！");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    Dialog dia = tipsDialog;
                    if(null != dia){
                        dia.dismiss();
                        tipsDialog = null;
                    }

                    finish();
                    System.exit(0);
                }

                @Override
                public void onOk(Dialog dialog) {

                    Dialog dia = tipsDialog;
                    if(null != dia){
                        dia.dismiss();
                        tipsDialog = null;
                    }

                    reloginUser();
                }
            });
            tipsDialog.setCancelButton(true, "退出");
            tipsDialog.setOkButton(true, "重试");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(false);
            tipsDialog.show();
        }
    }

    /**
     * Shown when a third-party login fails. Retry reopens the login screen with the current
     * intent's action; exit finishes the activity and ends the process.
     */
    class LoginFailTask implements Runnable{
        public LoginFailTask(){
        }
        @Override
        public void run() {
            if(!isActivityAttached())
                return;

            if(null != tipsDialog){
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "登录失败！");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    Dialog dia = tipsDialog;
                    if(null != dia){
                        dia.dismiss();
                        tipsDialog = null;
                    }

                    finish();
                    System.exit(0);
                }

                @Override
                public void onOk(Dialog dialog) {

                    Dialog dia = tipsDialog;
                    if(null != dia){
                        dia.dismiss();
                        tipsDialog = null;
                    }

                    String action = getIntent().getStringExtra("ation");

                    gotoLogin(action);
                }
            });
            tipsDialog.setCancelButton(true, "退出");
            tipsDialog.setOkButton(true, "重试");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(false);
            tipsDialog.show();
        }
    }




    /**
     * 定位回调接口
     * @param location loc
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if(null == location) {
            Logger.error("gps-err", "定位失败，loc is null");
            return;
        }

        // A fix is accepted when its latitude or longitude is positive. For example, 0,0, or a
        // point with both values negative, goes to the error log instead. Accepted fixes are
        // cached in CacheData and posted as event 3 with a Location built from the same info.
        if(location.getLatitude() > 0 || location.getLongitude() > 0) {
            LocationUtils.LocationInfo debugInfo = LocationUtils.toLocationInfo(location);
            CacheData.getInstance().setGpsData(debugInfo);

            com.tellatia.entity.base.Location loc =
                    new com.tellatia.entity.base.Location(debugInfo.latitude, debugInfo.longitude, debugInfo.city);
            EventDispatcher.getInstance().postEvent(3, loc);

            Logger.warn("gps-ok", "" + debugInfo);
        }else{
            Logger.error("gps-err", String.format("定位错误 %d : %s", location.getErrorCode(), location.getErrorInfo()));
        }
    }

    // 设置当前显示
    public void showFragment(int idx) {
        // fragmentMain must already exist, because it is switched in and refreshed without a null
        // check. Any index other than -1 is then selected after a delay.
        resetImmersionBar(true);

        switchFragment(fragmentMain, frameLayout);
        fragmentMain.refreshContent();
        if(-1 != idx) {
            fragmentMain.selectTabDelayed(idx);
        }
    }
}
