package com.tellatia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.entity.user.Device;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.CountdownTask;
import com.tellatia.tools.DeviceInfo;
import com.tellatia.tools.ResultCallback;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ServiceCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

/**
 * 绑定手机
 */
public class ActivityBindPhone extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are null until ActivityBindPhone_ViewBinding assigns them during
     * ButterKnife.bind.
     */
    ImageView imgBack = null;
    TextView txtTitle = null;
    Button btnLocat = null;
    EditText edtPhone = null;
    EditText edtCheckCode = null;
    Button btnAskCheckCode = null;
    EditText edtPassword1 = null;
    EditText edtPassword2 = null;
    Button btnCommit = null;

    /**
     * This stays empty until a code request succeeds. commitBind requires the typed number to
     * equal it, so changing the number after requesting a code forces a new request.
     */
    String phoneNumber = "";
    /**
     * At most one countdown exists at a time; starting a new one cancels the previous one.
     */
    CountdownTask countDownTask = null;
    /**
     * At most one tips dialog is kept; each new one dismisses the old one first.
     */
    DialogCommonTips tipsDialog = null;

    /** 获取手机验证码请求 */
    protected void requestVerifyCode(final String number) {

        ServiceCallback callback = new ServiceCallback(){
            @Override
            public void onSuccess(Object result) {

                // Only a true result counts as success. A false or null result is logged and
                // shows a toast.
                if( Boolean.TRUE.equals(result) ) {
                    // The number is recorded only after the server confirms the code was sent, so
                    // a failed request never unlocks commitBind.
                    phoneNumber = number;
                    startCountDown();
                } else {
                    Logger.error("获取手机认证的验证码", "失败");
                    showToast("获取验证码失败！");
                }
            }
            @Override
            public void onError(Throwable throwable) {
                Logger.error("获取手机认证的验证码", "错误 -> " + throwable);
                showToast("获取验证码失败！");
            }
        };
        ServiceCaller.getInstance().requestCheckCode(callback, number);
    }

    /** 检查手机号码是否可用 */
    public void checkPhoneAndRequestCode() {

        // The number is read at tap time; the callback reuses this same value when it requests the
        // code.
        String number = edtPhone.getText().toString();

        if( CommonUtils.isEmpty(number) ){
            showToast("请输入手机号！");
            return;
        }

        ServiceCallback callback = new ServiceCallback(){
            @Override
            public void onSuccess(Object result) {

                // A null result counts as not existing and goes on to request a code. A
                // non-Boolean result would throw ClassCastException here.
                Boolean exists = (Boolean)result;

                if( exists != null && exists) {
                    // The single-argument constructor leaves closeOnConfirm false, so closing this
                    // dialog keeps the screen open.
                    getHandler().post(new TipsDialogTask("该手机号码已经存在！"));

                } else {
                    requestVerifyCode(number);
                }
            }
            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        };

        ServiceCaller.getInstance().checkUserProfileExist(callback, number);
    }

    public void closeActivity() {
        finish();
    }

    public void commitBind() {

        // The soft keyboard is hidden before any check, so it closes even when validation fails.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // 检查手机号码
        String number = edtPhone.getText().toString();
        // The checks run in this order: number present, code requested, number unchanged, both
        // passwords present, passwords equal, code present. The first one that fails shows its
        // toast and stops.
        if( CommonUtils.isEmpty(number) ){
            showToast("请输入手机号！");
            return;
        }
        if( CommonUtils.isEmpty(phoneNumber) ){
            showToast("请获取验证码！");
            return;
        }
        // For example, requesting a code for number A sets phoneNumber to A. Editing the field to
        // B and committing then stops here.
        if( !number.equals(phoneNumber) ){
            showToast("请输入正确的手机号！");
            return;
        }
        // 检查密码
        String password1 = edtPassword1.getText().toString();
        String password2 = edtPassword2.getText().toString();

        if( CommonUtils.isEmpty(password1) || CommonUtils.isEmpty(password2) ){
            showToast("请输入密码！");
            return;
        }
        if( !password1.equals(password2) ) {
            showToast("密码二次不相同！");
            return;
        }
        // 检查验证码
        String checkCode = edtCheckCode.getText().toString();
        if( CommonUtils.isEmpty(checkCode) ){
            showToast("请输入验证码！");
            return;
        }
        // 开始绑定手机相关信息到服务器
        bindPhone(phoneNumber, checkCode, password1);
    }

    protected void startCountDown() {

        // A still-running countdown is cancelled first, so two tasks never drive the same button.
        if(countDownTask != null) {
            countDownTask.cancel(true);
            countDownTask = null;
        }
        countDownTask = new CountdownTask(btnAskCheckCode);
        countDownTask.execute();
    }

    protected void cancelCountDown() {
        if(countDownTask != null) {
            countDownTask.cancel(true);
            countDownTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        if(ClickThrottle.isFastClick()){
            return;
        }
        switch( v.getId() ){
            case R.id.imgBack :
                closeActivity();
                break;
            case R.id.btnLocat :
                // onLocatClick has an empty body, so this button has no effect.
                onLocatClick();
                break;
            case R.id.btnAskCheckCode:
                checkPhoneAndRequestCode();
                break;
            case R.id.btnCommit:
                commitBind();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131427380);

        ButterKnife.bind(this);

        if( checkInitState() ){
            this.isPageAllowed(ActivityBindPhone.class);

        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and the countdown are released here so neither outlives the activity.
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        cancelCountDown();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        // An optional "title" extra replaces the layout's title text only when it is non-empty.
        String title = this.getIntent().getStringExtra("title");
        if(!CommonUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        imgBack.setOnClickListener(this);
        btnLocat.setOnClickListener(this);
        btnAskCheckCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        edtCheckCode.setSingleLine(true);
        edtCheckCode.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        edtCheckCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done on the code field submits like the commit button does. Returning true consumes
        // every editor action, including ones that are not Done.
        edtCheckCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    commitBind();
                }
                return true;
            }
        });

        return true;
    }

    protected void bindPhone(String unionId, String checkCode, String password) {

        // The binder carries the device UUID, a fixed client id, the phone type and the number as
        // union id, and the code is sent alongside it.
        Device deviceInfo = DeviceInfo.collect(this);
        AccountBinder binder = new AccountBinder();
        binder.setClientId("22");
        binder.setDeviceId(deviceInfo.getDeviceUuid());
        binder.setType(AccountBinder.TYPE_PHONE);
        binder.setUnionId(unionId);
        binder.setPassword(password);

        WebServiceFacade.bindAccount(checkCode, binder, new ResultCallback(){
            @Override
            public void onResult(boolean success, Object obj) {
                // On success the TokenFeed is put in the result intent under its class name with
                // RESULT_OK before finishing; any failure or null feed only shows a toast.
                TokenFeed feed = (TokenFeed)obj;
                if(success && feed != null){
                    showToast("操作成功！");
                    Intent intent = new Intent();
                    intent.putExtra(TokenFeed.class.getName(), feed);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    showToast("操作失败!");
                }
            }
        });
    }

    public void onLocatClick() {
    }

    protected boolean checkInitState() {
        return true;
    }

    /**
     * This is posted to the handler so the dialog is built from a Runnable rather than inside the
     * service callback.
     */
    class TipsDialogTask implements Runnable {
        /**
         * When true, closing the dialog with its cancel button also sets RESULT_OK and finishes
         * the screen. Every use in this class leaves it false.
         */
        boolean closeOnConfirm = false;
        String message = "";
        public TipsDialogTask(String message) {
            this(message, false);
        }
        public TipsDialogTask(String message, boolean closeOnConfirm) {
            this.message = message;
            this.closeOnConfirm = closeOnConfirm;
        }
        final ActivityBindPhone getOwner() {
            return ActivityBindPhone.this;
        }
        @Override
        public void run() {

            // The dialog is not created if the activity has been detached since the task was
            // posted.
            if( !isActivityAttached() ){
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    if(TipsDialogTask.this.closeOnConfirm) {
                        Activity activity = TipsDialogTask.this.getOwner();
                        // The result carries back the same intent that started the activity.
                        activity.setResult(Activity.RESULT_OK, activity.getIntent());
                        finish();
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            // Touching outside does not close the dialog, but it stays cancelable in the usual
            // way.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }
}
