/*
 * Runs the login screen. onCreate binds the views, wires the WeChat, QQ and licence clicks, places
 * the phone-login fragment and registers for the action.3rd.login broadcast. WeChat's result comes
 * back through that broadcast into loginHandler, and QQ's through qqListener; both end in
 * returnLogin, which sets RESULT_OK with the bundle and finishes. onDestroy resets the static
 * active flag, unregisters the receiver and drops pending handler messages.
 */
package com.tellatia;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.FragmentPhoneLogin;
import com.tellatia.base.BaseActivity;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Login page: phone login (FragmentPhoneLogin in frame_phone, which returns the TokenFeed itself),
 * WeChat and QQ login. A third-party login returns RESULT_OK with a Bundle
 * {login_code, open_id, login_mode} under Bundle's class name, as SplashActivity and MainActivity
 * read it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so isActive tells whether a LoginActivity instance
     * is alive; all instances share this one flag.
     */
    static boolean active = false;

    TextView txtTitle = null;
    TextView txtLicenseRegister = null;
    TextView txtLicensePrivate = null;
    ImageView imgLoginWeixin = null;
    ImageView imgLoginQQ = null;
    TextView txtWeixin = null;
    TextView txtQQ = null;
    View framePhone = null;

    ServiceBroadcastReceiver receiver = null;

    /**
     * 37: WXEntryActivity's login code (broadcast action.3rd.login).
     */
    Handler loginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what message 37 carries in obj, a Bundle, is passed on; other codes are
            // ignored.
            if (37 == msg.what) {
                returnLogin((Bundle) msg.obj);
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // optString gives an empty string for a missing key, so an incomplete reply still
            // returns a bundle rather than throwing.
            JSONObject json = (JSONObject) o;
            Bundle bundle = new Bundle();
            bundle.putString("login_code", json.optString("access_token"));
            bundle.putString("open_id", json.optString("openid"));
            bundle.putString("login_mode", "qq");
            returnLogin(bundle);
        }

        @Override
        public void onError(UiError uiError) {
            showToast("QQ登录失败！");
        }

        // Cancelling leaves the user on this page without a toast.
        @Override
        public void onCancel() {
        }
    };

    public static boolean isActive() {
        return active;
    }

    protected void returnLogin(Bundle bundle) {
        Intent data = new Intent();
        data.putExtra(Bundle.class.getName(), bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    protected void openLicense(int position) {
        Intent intent = new Intent(this, ActivityWeb.class);
        // Positions 13 and 14, the register and privacy licences, index the client config, and its
        // value goes to ActivityWeb as cover-url.
        intent.putExtra("cover-url", AppPreferences.getClientConfig(position).getValue());
        startActivity(intent);
    }

    protected void loginWeixin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The package name is sent as state with the user-info scope; sendReq returning false is
        // taken to mean WeChat is not installed.
        req.state = getPackageName();
        if (!App.getInstance().getWxApi().sendReq(req)) {
            showToast("请先安装微信！");
        }
    }

    protected void loginQQ() {
        App.getInstance().getQqApi().login(this, "all", qqListener);
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps are dropped so that a login is not requested twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_weixin:
                loginWeixin();
                break;
            case R.id.login_qq:
                loginQQ();
                break;
            case R.id.licence_register:
                openLicense(13);
                break;
            case R.id.licence_private:
                openLicense(14);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        if (getIntent().getBooleanExtra("is-need-fullscreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_login);
        // Binding must come before isPageAllowed, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        isPageAllowed(LoginActivity.class);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.3rd.login");
        receiver = new ServiceBroadcastReceiver(loginHandler);
        AppUtils.registerOwnReceiver(this, receiver, filter);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        imgLoginWeixin.setOnClickListener(this);
        imgLoginQQ.setOnClickListener(this);
        txtLicenseRegister.setOnClickListener(this);
        txtLicensePrivate.setOnClickListener(this);

        // The launching extras are passed on to the phone-login fragment.
        switchFragment(FragmentPhoneLogin.newInstance(getIntent().getExtras()), framePhone);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        unregisterReceiver(receiver);
        // Removing pending messages keeps a late login code from calling returnLogin on a
        // destroyed page.
        loginHandler.removeCallbacksAndMessages(null);
    }
}
