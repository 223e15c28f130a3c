/*
 * Drives the account screens in Robolectric against the server from JobsTestBase. Each test
 * reaches LoginActivity by tapping a settings row that relaunches MainActivity. It then fills in
 * fields and reads SMS codes from what the server prints. Finally it hands the login screen's
 * result back to MainActivity and waits for the relogin broadcast. The fields main, login and
 * request are shared between loginFrom and loggedIn, so loginFrom must come first. Assertions
 * compare the uid in the kept token with the binders the server lists for that account.
 */
package com.tellatia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentPageDoubar;
import com.tellatia.JobsTestBase;
import com.tellatia.LoginActivity;
import com.tellatia.MainActivity;
import com.tellatia.R;
import com.tellatia.activity.ActivityBind;
import com.tellatia.activity.ActivityBindPhone;
import com.tellatia.activity.ActivityPhonePassword;
import com.tellatia.activity.mine.ActivitySetting;
import com.tellatia.activity.tribe.ActivityTribe;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.tools.DeviceInfo;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.AccountBinderService;
import com.zennora.live.service.tribe.TribeClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;

/** Account jobs: logging in by SMS code, password, WeChat and QQ, binding a phone, bound accounts, switching and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsTestBase {

    /**
     * Built on the first loginFrom of a test, then reused through newIntent, so a second switch
     * goes through the same MainActivity.
     */
    ActivityController<MainActivity> main;
    /**
     * Set by loginFrom and destroyed and cleared by loggedIn; closeLogin handles the case where a
     * test ends before loggedIn.
     */
    ActivityController<LoginActivity> login;
    /**
     * The intent MainActivity used to start LoginActivity; receiveResult needs this same request
     * to deliver the login result.
     */
    Intent request;

    /** A device of its own, whose guest token the app keeps. */
    @Before
    public void device() {
        // JUnit runs the base class's @Before methods first, so the base login has already run;
        // this gives the device a fresh id before a guest token replaces the saved one.
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // The app's saved token is now a guest token, not the one for me; logOutComesBackToLogin
        // reads it as its starting point.
        AppPreferences.saveToken(((TokenFeed) listen(WebServiceFacade::reloadToken)).getToken());
    }

    /** A login screen left open would stop MainActivity from opening the next one. */
    @After
    public void closeLogin() {
        // login is null once loggedIn has run, so this only destroys screens that a test left
        // open.
        if (login != null) login.destroy();
    }

    // ---------------------------------------------------------------- log in with phone number and SMS code (and switch account)

    @Test
    public void switchAccountOpensLoginWhereTheIssuedSmsCodeLogsInAfterAWrongOne() throws Exception {
        LoginActivity screen = loginFrom(R.id.btn_login_change, "change_account");
        String phone = phone();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(phone);
        // smsCode captures standard output while the tap asks the server for a code, and returns
        // the digits printed after the phone.
        String code = smsCode(phone, () -> click(screen, R.id.btn_ask_code));
        click(screen, R.id.btn_commit);
        // With the code field still empty, the screen answers with a toast.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        EditText edtCode = screen.findViewById(R.id.edt_password1);
        // wrong always returns a six-digit code that differs from the issued one.
        edtCode.setText(wrong(code));
        click(screen, R.id.btn_commit);
        // The failed login appears as a dialog once the server answers, so the test waits for it
        // rather than checking right away.
        waitFor(() -> null != ShadowDialog.getLatestDialog() && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录失败！"));
        edtCode.setText(code);
        click(screen, R.id.btn_commit);
        long first = loggedIn();
        // Type 0 is the phone binder; its unionId is the phone number itself.
        assertEquals(first, (long) binder(0, phone).getUid());

        LoginActivity again = loginFrom(R.id.btn_login_change, "change_account"); // a switch to a new phone: a new account
        String other = phone();
        ((EditText) again.findViewById(R.id.edt_phone)).setText(other);
        ((EditText) again.findViewById(R.id.edt_password1)).setText(smsCode(other, () -> click(again, R.id.btn_ask_code)));
        click(again, R.id.btn_commit);
        long second = loggedIn();
        // A new phone creates a new account, so the uid changes.
        assertNotEquals(first, second);
        assertEquals(second, (long) binder(0, other).getUid());
    }

    // ---------------------------------------------------------------- log in with phone number and password

    @Test
    public void passwordSetWithTheIssuedCodeThenLogsInToTheSameAccount() throws Exception {
        LoginActivity screen = loginFrom(R.id.btn_login_change, "change_account");
        // Switches the login screen to phone-and-password mode before the password-change row is
        // tapped.
        click(screen, R.id.txt_switch);
        click(screen, R.id.btn_change_password);
        // The password page is started for a result, so its result has to be passed back by hand
        // further down.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityPhonePassword.class.getName(), ask.intent.getComponent().getClassName());
        ActivityPhonePassword page = start(ActivityPhonePassword.class, ask.intent);
        String phone = phone();
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        String code = smsCode(phone, () -> click(page, R.id.btn_ask_code));
        ((EditText) page.findViewById(R.id.edt_password1)).setText("pw123456");
        ((EditText) page.findViewById(R.id.edtPassword2)).setText("pw123456");
        ((EditText) page.findViewById(R.id.edt_code)).setText(wrong(code));
        click(page, R.id.btn_commit);
        waitFor(() -> "修改密码失败！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.edt_code)).setText(code);
        click(page, R.id.btn_commit);
        // On success the page finishes; the failure case above only shows a toast.
        waitFor(page::isFinishing);
        // Robolectric does not carry results between separately built activities, so the page's
        // result intent is delivered to the login screen here.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        long uid = loggedIn();

        LoginActivity again = loginFrom(R.id.btn_login_change, "change_account");
        click(again, R.id.txt_switch);
        ((EditText) again.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) again.findViewById(R.id.edt_password1)).setText("pw123456");
        click(again, R.id.btn_commit);
        // A password login with the same phone reaches the uid that was created when the password
        // was set.
        assertEquals(uid, loggedIn());
    }

    // ---------------------------------------------------------------- log in with WeChat

    @Test
    public void weixinAnswerAtWXEntryActivityLogsInThroughTheLoginScreen() throws Exception {
        LoginActivity screen = loginFrom(R.id.btn_login_change, "change_account");
        // no WeChat on this device: WeChat's answer below stands in for it
        click(screen, R.id.login_weixin);
        // wechatInstalled was not called, so the WeChat tap only shows a toast; the answer on the
        // next line comes straight into WXEntryActivity.
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        String code = "wx-" + UUID.randomUUID();
        // WXEntryActivity finishes once it has handled the answer, and the login screen still open
        // from loginFrom then closes with its result.
        assertTrue(start(WXEntryActivity.class, weixinAnswer(code)).isFinishing());
        long uid = loggedIn();
        // Type 1 is the WeChat binder; the server keeps the answer's code as its unionId.
        assertEquals(uid, (long) binder(1, code).getUid());
        assertTrue(token().getBindTypes().contains(1));
    }

    // ---------------------------------------------------------------- log out, and log in with QQ

    @Test
    public void logOutComesBackToLoginWhereQqLogsInAnotherAccount() throws Exception {
        String guest = AppPreferences.getToken();
        LoginActivity screen = loginFrom(R.id.btn_logout, "main.user.logout");
        // Logging out replaces the saved token, so the test waits until it differs from the guest
        // token saved in device.
        waitFor(() -> !guest.equals(AppPreferences.getToken()));
        assertEquals(LiveToken.STATE_LOGOUT, token().getState());
        click(screen, R.id.login_qq);
        // The login screen's result bundle carries the QQ open_id, which the test needs to look up
        // the binder.
        String openId = shadowOf(screen).getResultIntent().getBundleExtra(Bundle.class.getName()).getString("open_id");
        long uid = loggedIn();
        assertNotEquals(me.getId(), uid);
        // Type 4 is the QQ binder.
        assertEquals(uid, (long) binder(4, openId).getUid());
    }

    // ---------------------------------------------------------------- bind a phone number and set a password

    @Test
    public void tribePostAsksAQqAccountToBindAPhoneWhichTheServerThenHolds() throws Exception {
        String held = phone();
        // The account created here owns held, so the bind below has to be refused.
        smsLogin(held); // this device's account holds this phone
        // Signs in again as a new device and user, so that held belongs to someone else.
        login(); // the user on another device
        // Replaces the token with a QQ one, leaving an account with no phone binder.
        qqSignedIn();
        Tribe tribe = new Tribe();
        tribe.setName("Tribe " + UUID.randomUUID().toString().substring(0, 8));
        LiveIntent fun = new LiveIntent();
        fun.setName("tribeBlog");
        fun.setTitle("tribeBlog");
        tribe.setFuns(new java.util.ArrayList<>(Collections.singletonList(fun)));
        // Saves the tribe directly through the Retrofit client, with a tribeBlog function, so that
        // the tribe appears in the list.
        tribe = ServiceManager.getService(TribeClient.class).save(tribe).execute().body();
        Activity doubar = start(ActivityFragment.class, new Intent(App.getInstance(), ActivityFragment.class)
                .putExtra("key", FragmentPageDoubar.class.getName())); // the 豆吧 tab's tribe list
        click(waitForRow(doubar.findViewById(R.id.recycler_view), tribe.getName()));
        Activity home = started(doubar, ActivityTribe.class);
        // With no phone bound, the add button starts ActivityBindPhone for a result instead of
        // posting.
        click(home, R.id.txt_add);
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityBindPhone.class.getName(), ask.intent.getComponent().getClassName());
        ActivityBindPhone bind = start(ActivityBindPhone.class, ask.intent);
        ((EditText) bind.findViewById(R.id.edtPhone)).setText(held);
        click(bind, R.id.btnAskCheckCode);
        // Asking for a code for held brings up the dialog saying the phone already exists, and no
        // code is sent.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该手机号码已经存在！"));
        String phone = phone();
        ((EditText) bind.findViewById(R.id.edtPhone)).setText(phone);
        String code = smsCode(phone, () -> click(bind, R.id.btnAskCheckCode));
        ((EditText) bind.findViewById(R.id.edtPassword1)).setText("pw654321");
        ((EditText) bind.findViewById(R.id.edtPassword2)).setText("pw654321");
        ((EditText) bind.findViewById(R.id.edtCheckCode)).setText(wrong(code));
        click(bind, R.id.btnCommit);
        waitFor(() -> "操作失败!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.edtCheckCode)).setText(code);
        click(bind, R.id.btnCommit);
        waitFor(bind::isFinishing);
        // The bind result is passed back by hand, in the same way as the password page's result.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertTrue(token().getBindTypes().contains(0));
        // The new phone binder belongs to the account the token now names.
        assertEquals(token().getUid(), binder(0, phone).getUid());
    }

    // ---------------------------------------------------------------- see the bound accounts

    @Test
    public void boundAccountsRowShowsThePhoneAndTheQqOfThisDevice() throws Exception {
        qqSignedIn();
        String phone = phone();
        // Asks for the code through ServiceCaller rather than through a screen, since only the
        // bound state is tested here.
        String code = smsCode(phone, () -> call(cb -> ServiceCaller.getInstance().requestCheckCode(cb, phone)));
        AccountBinder binder = new AccountBinder();
        // The same client id and device uuid as qqSignedIn, so the phone is bound to that QQ
        // account.
        binder.setClientId("22");
        binder.setDeviceId(DeviceInfo.collect(App.getInstance()).getDeviceUuid());
        binder.setType(0);
        binder.setUnionId(phone);
        binder.setPassword("pw");
        assertNotNull(listen(cb -> WebServiceFacade.bindAccount(code, binder, cb)));

        ActivitySetting setting = open(drawer(), R.id.transaction_mine_item_setting, ActivitySetting.class);
        Activity bound = open(setting, R.id.view_account_binder, ActivityBind.class);
        // The phone text fills in once the binder list comes back, so the test waits for it.
        waitFor(() -> phone.equals(((TextView) bound.findViewById(R.id.txtBindInfoPhone)).getText().toString()));
        assertEquals("已绑定", ((TextView) bound.findViewById(R.id.txtBindInfoQq)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The settings row relaunches MainActivity with its "ation", which opens the login screen. */
    LoginActivity loginFrom(int settingRow, String ation) {
        ActivitySetting setting = open(drawer(), R.id.transaction_mine_item_setting, ActivitySetting.class);
        click(setting, settingRow);
        // The relaunch intent is read from the application, where the settings row's start is
        // recorded.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(ation, relaunch.getStringExtra("ation"));
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class, relaunch).setup();
        } else {
            // Later switches reuse the running MainActivity, as a relaunch would reach it, instead
            // of building a second one.
            main.newIntent(relaunch);
        }
        request = null;
        // Drains every intent MainActivity has started and keeps the last one for LoginActivity;
        // other started screens are skipped.
        waitFor(() -> {
            for (Intent next; null != (next = nextStarted(main.get())); ) {
                if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) request = next;
            }
            return null != request;
        });
        login = Robolectric.buildActivity(LoginActivity.class, request).setup();
        return login.get();
    }

    /** The login screen closes with its result, which MainActivity logs in with: the account's token and user are kept. */
    long loggedIn() {
        LoginActivity screen = login.get();
        waitFor(screen::isFinishing);
        // Counts relogin broadcasts before delivering the result, so the wait below needs a new
        // broadcast and not one left by an earlier login.
        long sent = relogins();
        // Delivers the login screen's own result code and intent through the request MainActivity
        // started it with.
        shadowOf(main.get()).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        login.destroy();
        login = null;
        waitFor(() -> relogins() > sent);
        // The kept user must match the uid in the new token, so the token and the user were saved
        // together.
        assertEquals((long) token().getUid(), AppPreferences.getUser().getId());
        return token().getUid();
    }

    static long relogins() {
        // Counts every broadcast with that action the application has sent during this test, so
        // the count only ever goes up.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "main.user.relogin".equals(i.getAction())).count();
    }

    /** This device signed in with QQ (an openid of the QQ stand-in's kind), as the app keeps it. */
    void qqSignedIn() {
        // A random openid and token for each call, so each call gives a new QQ account.
        TokenFeed feed = (TokenFeed) listen(cb -> WebServiceFacade.refreshDeviceToken("22", DeviceInfo.collect(App.getInstance()),
                UUID.randomUUID().toString(), UUID.randomUUID().toString(), cb));
        AppPreferences.saveToken(feed.getToken());
    }

    static LiveToken token() {
        return CommonUtils.parseLiveToken(AppPreferences.getToken());
    }

    /** The server's binder of that type and id. */
    static AccountBinder binder(int type, String unionId) throws Exception {
        // listByToken returns the binders of the account named by the current token, so a lookup
        // fails right after a switch unless the new token is in place.
        for (AccountBinder b : ServiceManager.getService(AccountBinderService.class).listByToken().execute().body()) {
            if (b.getType() == type && unionId.equals(b.getUnionId())) return b;
        }
        throw new AssertionError("no binder " + type + " " + unionId);
    }

    static String phone() {
        // Uses the last eight digits of nanoTime, for example 1234567890123 gives 67890123 and so
        // 13967890123, an 11-digit phone that differs from one call to the next.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    static String wrong(String code) {
        // Example: "000000" gives "000001" and any other code gives "000000", so the result never
        // equals the code.
        return code.equals("000000") ? "000001" : "000000";
    }

    /** What WeChat sends to the app's WXEntryActivity once the user agrees: a SendAuth answer with its code. */
    static Intent weixinAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        String pkg = "com.tencent.mm";
        // Uses this SDK's own version and a content string without appid, unlike sharedInWeixin,
        // which uses fixed values.
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The checksum comes from the SDK routine over the same content, version and package
        // placed in the extras, so the three extras and the checksum agree.
        return new Intent(App.getInstance(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
    }
}
