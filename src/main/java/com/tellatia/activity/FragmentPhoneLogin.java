/*
 * Phone login screen with two modes, recorded as a Boolean tag on txtSwitch: true for password and
 * false for SMS code, with code mode set as the default in isPageAllowed. onCreateView inflates
 * and binds the layout. isPageAllowed then wires click listeners and icon fonts, and adds text
 * watchers that show the clear and show-password icons only while their fields contain text. login
 * checks both fields and calls one of two WebServiceFacade methods depending on the mode. On
 * success the callback posts LoginSuccessTask, which returns the TokenFeed to the host activity as
 * RESULT_OK and closes it; on failure it posts ShowTipTask, which shows a dialog. Requesting a
 * code starts a countdown on the ask-code button only after the server confirms the request.
 */
package com.tellatia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.TokenFeed;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.CountdownTask;
import com.tellatia.tools.DeviceInfo;
import com.tellatia.tools.ResultCallback;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

public class FragmentPhoneLogin extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so onDestroyView can clear the bound view fields.
     */
    private Unbinder unbinder = null;
    Button btnCommit = null;
    Button btnChangePassword = null;
    Button btnAskCode = null;
    TextView txtSwitch = null;
    EditText edtPhone = null;
    EditText edtPassword1 = null;
    TextView txtIconPhone = null;
    TextView txtIconPassword1 = null;
    View viewPassword1 = null;
    TextView txtPwdCtl = null;
    TextView txtIdCtl = null;

    /**
     * Holds at most one tip dialog; each ShowTipTask dismisses the previous one before showing its
     * own.
     */
    DialogCommonTips tipDialog = null;
    /**
     * Replaced on every successful code request and cancelled in onDestroyView.
     */
    CountdownTask askCodeTask = null; // 验证码请求倒计时线程

    // 创建
    public static FragmentPhoneLogin newInstance(Bundle args) {
        FragmentPhoneLogin pageFragment = new FragmentPhoneLogin();
        // Arguments are passed through setArguments, so the fragment framework keeps them when it
        // recreates the fragment.
        pageFragment.setArguments(args);
        return pageFragment;
    }
    // 设置登录模式
    protected void setLoginMode(boolean bLoginCredentials) {
        // This tag is the only record of the current mode; login and switchLoginMode read it back.
        this.txtSwitch.setTag(bLoginCredentials);
        if (bLoginCredentials) { // 账号密码登录
            this.txtSwitch.setText("验证码登录");
            this.edtPassword1.setHint("请输入您的密码");
            this.btnChangePassword.setVisibility(View.VISIBLE);
            this.btnAskCode.setVisibility(View.GONE);
            // The icon text views use an icon font, so these strings are glyphs, not readable
            // words.
            this.txtIconPassword1.setText(getResources().getString(R.string.font_mobile_password));
        }
        else {
            this.txtSwitch.setText("账号密码登录");
            this.edtPassword1.setHint("请输入短信验证码");
            this.btnChangePassword.setVisibility(View.GONE);
            this.btnAskCode.setVisibility(View.VISIBLE);
            this.txtIconPassword1.setText(getResources().getString(R.string.font_mobile_verify));
        }
    }
    // 开始验证码请求倒计时
    protected void startCountDown() {
        // Cancelling the running task first keeps two countdowns from updating the same button at
        // once.
        if (this.askCodeTask != null) {
            this.askCodeTask.cancel(true);
            this.askCodeTask = null;
        }
        this.askCodeTask = new CountdownTask(this.btnAskCode);
        this.askCodeTask.execute();
    }
    // 取消验证码请求倒计时
    protected void cancelCountDown() {
        if (this.askCodeTask != null) {
            this.askCodeTask.cancel(true);
            this.askCodeTask = null;
        }
    }
    // 发送请求验证码
    protected void requestSmsCode(String strPhone) {
        com.norratec.ResultCallback callback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object model) {
                // A null or Boolean false result counts as failure and does not start the countdown.
                final Boolean bOK = (Boolean)model;
                if (bOK == null || !bOK)
                {
                    Logger.error("获取手机认证的验证码", "失败");
                    FragmentPhoneLogin.this.showToast("获取验证码失败！");
                    return;
                }
                // The countdown starts only after the server confirms, so a failed request leaves
                // the countdown idle.
                FragmentPhoneLogin.this.startCountDown();
            }
            @Override
            public void onError(Throwable error) {
                // Network or service errors end up with the same toast as an explicit false
                // result.
                Logger.error("获取手机认证的验证码", "错误 -> " + error);
                FragmentPhoneLogin.this.showToast("获取验证码失败！");
            }
        };
        ServiceCaller.getInstance().requestCheckCode(callback, strPhone);
    }
    // 准备验证码请求
    public void onAskCode() {
        // Spaces are trimmed before the emptiness check, so a phone number made only of spaces is
        // rejected and never sent.
        final String strPhone = this.edtPhone.getText().toString().trim();
        if(CommonUtils.isEmpty(strPhone))
        {
            // The field's hint doubles as the error message, so changing the hint changes the
            // toast.
            showToast(edtPhone.getHint().toString());
            return;
        }
        this.requestSmsCode(strPhone); // 发送验证码请求
    }
    // 打开密码页面
    public void openPasswordPage() {
        Intent intentReg = new Intent(this.getActivity(), ActivityPhonePassword.class);
        // Request code 17 is matched in onActivityResult, where a RESULT_OK from the password page
        // closes this page with the same data.
        startActivityForResult(intentReg, 17);
    }
    // 登陆成功任务
    class LoginSuccessTask implements Runnable {
        /**
         * May be null; run then does nothing.
         */
        TokenFeed token = null;
        // 构造函数
        public LoginSuccessTask(TokenFeed token){
            this.token = token;
        }
        @Override
        public void run() {
            // Runs later on the handler, by which time the fragment may have detached and
            // getActivity would return null.
            if(!FragmentPhoneLogin.this.isFragmentAttached()) { return; }
            if(token == null) { return; }
            // 关闭键盘
            InputMethodManager imm = (InputMethodManager)FragmentPhoneLogin.this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard before the page finishes.
            imm.hideSoftInputFromWindow(FragmentPhoneLogin.this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            // 返回 TOKEN
            Intent newData = new Intent();
            // The token is stored under TokenFeed's class name, so the caller must read the result
            // extra with that same key.
            newData.putExtra(TokenFeed.class.getName(), token);
            FragmentPhoneLogin.this.getActivity().setResult(Activity.RESULT_OK, newData);
            FragmentPhoneLogin.this.getActivity().finish(); // 关闭页面
        }
    }
    // 登录
    public void login() {
        // The phone is used as typed here, without trimming.
        final String phone = this.edtPhone.getText().toString();
        if(CommonUtils.isEmpty(phone))
        {
            showToast(edtPhone.getHint().toString());
            return;
        }
        final String password = this.edtPassword1.getText().toString();
        if(CommonUtils.isEmpty(password))
        {
            showToast(edtPassword1.getHint().toString());
            return;
        }
        // A null tag falls into the code branch, the same as false.
        final Boolean bLoginCredentials = (Boolean) this.txtSwitch.getTag();
        if (bLoginCredentials != null && bLoginCredentials) { // 账号密码登陆
            ResultCallback callBack = new ResultCallback() {
                @Override
                public void onResult(boolean ret, Object resultObj) {
                    if(ret) { // 登录成功
                        // Both outcomes are posted to the fragment's handler instead of running
                        // inside the callback; the result object is cast to TokenFeed only on
                        // success.
                        FragmentPhoneLogin.this.getHandler().post(new LoginSuccessTask((TokenFeed)resultObj));
                    }
                    else { // 登录失败
                        FragmentPhoneLogin.this.getHandler().post(new ShowTipTask("登录失败！"));
                    }
                }
            };
            // In password mode, the fixed "22", the collected device info, the phone and the
            // password go to registerDevice.
            WebServiceFacade.registerDevice("22", DeviceInfo.collect(this.getActivity()), phone, password, callBack);
        }
        else {
            ResultCallback callBack = new ResultCallback() {
                @Override
                public void onResult(boolean ret, Object resultObj) {
                    if(ret) { // 登录成功
                        FragmentPhoneLogin.this.getHandler().post(new LoginSuccessTask((TokenFeed)resultObj));
                    }
                    else { // 登录失败
                        FragmentPhoneLogin.this.getHandler().post(new ShowTipTask("登录失败！"));
                    }
                }
            };
            // In code mode, the SMS code the user typed into the password field is passed as the
            // second argument.
            WebServiceFacade.loginWithCredentials(phone, password, callBack);
        }
    }
    // 提示消息任务
    class ShowTipTask implements Runnable{
        String message = "";

        // 构造函数
        public ShowTipTask(String strMsg){
            this.message = strMsg;
        }

        @Override
        public void run() {
            // Same detach check as LoginSuccessTask, since this runs later on the handler.
            if(!FragmentPhoneLogin.this.isFragmentAttached()) { return; }

            // Dismissing any open tip first keeps only one tip on screen.
            if(tipDialog != null)
            {
                tipDialog.dismiss();
                tipDialog = null;
            }
            tipDialog = new DialogCommonTips(FragmentPhoneLogin.this.getActivity(), "温馨提示", this.message);
            tipDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    // Both buttons dismiss the dialog; the null check covers a tip already cleared
                    // by onDestroyView or replaced by a newer task.
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }
            });
            // Touching outside the dialog does not close it, but the back key does.
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            // Only the cancel button is given a label and a true flag; the OK button gets false
            // and empty text.
            tipDialog.setCancelButton(true, "关闭");
            tipDialog.setOkButton(false, "");
            tipDialog.show();
        }
    }
    // 清除输入内容
    public void clearInput() {
        // Setting empty text fires both text watchers, which then hide the clear and show-password
        // icons.
        this.edtPhone.setText("");
        this.edtPassword1.setText("");
    }
    // 切换密码显示模式
    public void togglePasswordVisible() {
        final String currentText = this.edtPassword1.getText().toString();
        // A null tag means the password is currently masked; a non-null tag means it is shown.
        final Object visibleTag = this.txtPwdCtl.getTag();
        if (null == visibleTag)
        {
            this.txtPwdCtl.setTag(true);
            this.txtPwdCtl.setText(getResources().getString(R.string.font_password_show));
            // HideReturnsTransformationMethod shows the characters as typed.
            this.edtPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
            this.txtPwdCtl.setTag(null);
            this.txtPwdCtl.setText(getResources().getString(R.string.font_password_hide));
            this.edtPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method moves the cursor, so it is put back at the end of any
        // existing text.
        if (false == CommonUtils.isEmpty(currentText))
        {
            this.edtPassword1.setSelection(currentText.length());
        }
    }
    // 切换登录方式
    public void switchLoginMode() {
        // A null tag switches to password mode, the same as false.
        final Boolean bLoginCredentials = (Boolean) this.txtSwitch.getTag();
        if (bLoginCredentials != null && bLoginCredentials) { // 账号密码登陆
            this.setLoginMode(false);
        }
        else
        {
            this.setLoginMode(true);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and non-OK results are ignored, and the login page stays open.
        if(17 == requestCode) {
            if(Activity.RESULT_OK == resultCode) {
                getActivity().setResult(resultCode, data);
                getActivity().finish(); // 关闭页面
            }
        }
    }
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Taps that come too soon after a previous one are dropped before any action runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (id) {
            case R.id.btn_commit: // 登录按钮
                this.login();
                break;
            case R.id.btn_change_password: // 修改密码按钮
                this.openPasswordPage();
                break;
            case R.id.btn_ask_code: // 获取验证码按钮
                this.onAskCode();
                break;
            case R.id.txt_switch: // 切换登录模式按钮
                this.switchLoginMode();
                break;
            // This control clears both fields, not only the phone number.
            case R.id.txt_id_ctl: // 清除输入内容按钮
                this.clearInput();
                break;
            case R.id.txt_pwd_ctl: // 切换密码显示模式按钮
                this.togglePasswordVisible();
                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // PART 1++
        // Layout config
        View view = inflater.inflate(R.layout.fragment_setting_login, container, false);
        // View injection with Butterknife
        unbinder = ButterKnife.bind(this, view);
        // PART 1--
        // PART 3++
        if (checkViews(view) == false) { // Check data
            // checkViews returns true as written, so this early return, which would skip listener
            // setup, is not reached.
            showToast("Init UI Error !");
            return view;
        }
        // Must run after ButterKnife.bind, because it dereferences the bound views.
        isPageAllowed(FragmentPhoneLogin.class); // Init the page
        // PART 3--
        // PART 4++
        return view;
        // PART 4--
    }
    @Override
    public void onDestroyView() {
        // PART 1++
        super.onDestroyView();
        // After unbind every view field is null; the countdown, which holds its own button
        // reference, is cancelled just below.
        unbinder.unbind();
        // PART 1--
        // PART 2++
        if(this.tipDialog != null)
        {
            this.tipDialog.dismiss();
            this.tipDialog = null;
        }
        this.cancelCountDown();
        // PART 2--
    }

    // 功能函数
    protected boolean checkViews(View view) {
        return true;
    }
    @Override
    protected boolean isPageAllowed(Class pageClz) {
        // The base check runs first and its result is ignored.
        super.isPageAllowed(pageClz);

        // PART 1++
        // Init ui
        // 设置事件监听
        this.btnCommit.setOnClickListener(this);
        this.btnChangePassword.setOnClickListener(this);
        this.btnAskCode.setOnClickListener(this);
        this.txtSwitch.setOnClickListener(this);
        this.txtPwdCtl.setOnClickListener(this);
        this.txtIdCtl.setOnClickListener(this);

        // 设置图标字体
        this.txtIconPhone.setTypeface(App.getInstance().getIconTypeface());
        this.txtIconPassword1.setTypeface(App.getInstance().getIconTypeface());
        this.txtPwdCtl.setTypeface(App.getInstance().getIconTypeface());
        this.txtIdCtl.setTypeface(App.getInstance().getIconTypeface());

        // 设置切换登录方式文字为下划线
        this.txtSwitch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.txtSwitch.getPaint().setAntiAlias(true);

        // 设置默认登录方式（验证码登录）
        this.setLoginMode(false);

        // 设置手机号码内容控制图标控制逻辑
        this.edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed, so a field holding only spaces still hides the clear icon.
                final String currentText = s.toString().trim();
                if (true == CommonUtils.isEmpty(currentText))
                {
                    FragmentPhoneLogin.this.txtIdCtl.setVisibility(View.GONE);
                }
                else {
                    FragmentPhoneLogin.this.txtIdCtl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting empty text after the watcher is attached fires it once, so the clear icon starts
        // hidden.
        this.edtPhone.setText("");

        // 设置密码内容控制图标控制逻辑
        this.edtPassword1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String currentText = s.toString().trim();
                if (true == CommonUtils.isEmpty(currentText))
                {
                    FragmentPhoneLogin.this.txtPwdCtl.setVisibility(View.GONE);
                }
                else {
                    FragmentPhoneLogin.this.txtPwdCtl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same trick as for the phone field: the show-password icon starts hidden.
        this.edtPassword1.setText("");
        // PART 1--
        // PART End
        return true;
    }
}
