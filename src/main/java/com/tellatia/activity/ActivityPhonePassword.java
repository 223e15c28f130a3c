/*
 * Lets the user set a new password by phone: askCode asks the server for an SMS code and, once it
 * reports success, starts a countdown on the code button. commit checks the four inputs and sends
 * the new password with the device id to TokenService, keyed by phone and code. On a returned
 * TokenFeed it hands the token to WebServiceFacade and finishes with RESULT_OK carrying the feed.
 * Network callbacks post their UI work through getHandler() and skip it once the activity is no
 * longer attached, and all three clickable views share one throttled onClick.
 */
package com.tellatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.CountdownTask;
import com.tellatia.tools.DeviceInfo;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.TokenService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 设置/修改密码：手机号 + 短信验证码 + 新密码，成功后登录并把 TOKEN 返回给登录页
public class ActivityPhonePassword extends BaseActivity implements View.OnClickListener {

    EditText edtPhone = null;
    EditText edtCode = null;
    EditText edtPassword1 = null;
    EditText edtPassword2 = null;
    Button btnAskCode = null;
    Button btnCommit = null;
    /**
     * Held so onDestroy can cancel a countdown still running when the page closes; it is replaced
     * each time a code request succeeds.
     */
    CountdownTask askCodeTask = null; // 验证码请求倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_password);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtCode = (EditText) findViewById(R.id.edt_code);
        edtPassword1 = (EditText) findViewById(R.id.edt_password1);
        edtPassword2 = (EditText) findViewById(R.id.edtPassword2);
        btnAskCode = (Button) findViewById(R.id.btn_ask_code);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        findViewById(R.id.img_back).setOnClickListener(this);
        btnAskCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown before the activity's views go away, and clears the field so the
        // null check stays meaningful.
        if (askCodeTask != null) {
            askCodeTask.cancel(true);
            askCodeTask = null;
        }
    }

    // 请求验证码
    public void askCode() {
        // An empty phone shows the field's hint as the prompt instead of calling the server.
        String phone = edtPhone.getText().toString().trim();
        if (CommonUtils.isEmpty(phone)) {
            showToast(edtPhone.getHint().toString());
            return;
        }
        ServiceCaller.getInstance().requestCheckCode(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Only a Boolean TRUE result counts as sent; null, false or any other object shows
                // the failure toast and no countdown starts.
                if (!Boolean.TRUE.equals(data)) {
                    showToast("获取验证码失败！");
                    return;
                }
                // The countdown drives btnAskCode, so it is created on the handler's thread and
                // only while the activity is still attached.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) {
                            return;
                        }
                        askCodeTask = new CountdownTask(btnAskCode);
                        askCodeTask.execute();
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                showToast("获取验证码失败！");
            }
        }, phone);
    }

    // 提交新密码：PUT /api/v1/token/phone/{phone}/{code}
    public void commit() {
        // Phone and code are trimmed but the password is taken as typed, so leading or trailing
        // spaces become part of it and must match edtPassword2 exactly.
        final String phone = edtPhone.getText().toString().trim();
        final String code = edtCode.getText().toString().trim();
        final String password = edtPassword1.getText().toString();
        // Checks run in the order phone, code, password, confirmation, and the first failure shows
        // one toast and sends nothing; for example, a filled phone with an empty code shows
        // edtCode's hint.
        if (CommonUtils.isEmpty(phone)) {
            showToast(edtPhone.getHint().toString());
            return;
        }
        if (CommonUtils.isEmpty(code)) {
            showToast(edtCode.getHint().toString());
            return;
        }
        if (CommonUtils.isEmpty(password)) {
            showToast(edtPassword1.getHint().toString());
            return;
        }
        if (!password.equals(edtPassword2.getText().toString())) {
            showToast("两次输入的密码不一致！");
            return;
        }
        // The binder carries the type, the new password and this device's UUID, while phone and
        // code travel as separate request arguments.
        AccountBinder binder = new AccountBinder();
        binder.setType(AccountBinder.TYPE_PHONE);
        binder.setPassword(password);
        binder.setDeviceId(DeviceInfo.collect(this).getDeviceUuid());
        ServiceManager.getService(TokenService.class).phoneUpdatePassword(phone, code, binder).enqueue(new Callback<TokenFeed>() {
            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                // Retrofit leaves body() null for a non-2xx response, so a server rejection and an
                // empty body both end in the failure toast.
                final TokenFeed feed = response.body();
                if (feed == null) {
                    showToast("修改密码失败！");
                    return;
                }
                WebServiceFacade.logoutSession(feed.getToken()); // 保存新 TOKEN
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) {
                            return;
                        }
                        showToast("密码设置成功！");
                        // The caller receives the whole TokenFeed under its class name as the
                        // extra key.
                        Intent data = new Intent();
                        data.putExtra(TokenFeed.class.getName(), feed);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after the previous one are dropped, which also keeps a double tap
        // from sending two code requests or two commits.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ask_code:
                askCode();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }
}
