/*
 * Lets the user submit an invite code. The commit button trims the input, skips it when empty, and
 * sends it to ServiceCaller.consumeInviteCode. A non-null result posts a ShowTipsTask that shows a
 * dialog with a close button; a null result or an error only shows a toast. tipsDialog is shared
 * by that task, the dialog's listeners and onDestroy, and each one dismisses and nulls it.
 * onDestroy also hides the soft keyboard.
 */
package com.tellatia.activity.acts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.interactive.UserInviteCode;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

//商团邀请码页面
public class ActivityMerchanCodePage extends BaseActivity implements View.OnClickListener {

    View imgBack = null;

    EditText edtAskCode = null;

    Button btnCommit = null;

    /**
     * Holds the dialog that is currently shown, or null. It is cleared every time that dialog is
     * dismissed.
     */
    DialogCommonTips tipsDialog = null; //提示框...


    //关闭页面..
    public void closePage() {
        ActivityMerchanCodePage.this.finish();
    }

    //提交邀请码
    public void submitInviteCode() {
        //1.获取邀请码
        String taskCode = edtAskCode.getText().toString().trim();
        //2.验证邀请码是否为空..
        if (CommonUtils.isEmpty(taskCode)) {
            // An empty code returns without any message, and no request is sent.
            return;
        }
        //3.提交验证请求..
        ServiceCaller.getInstance().consumeInviteCode(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                UserInviteCode inviteCode = (UserInviteCode) result;
                if (inviteCode != null) {
                    // Only a non-null result counts as success; the dialog is built on the
                    // handler.
                    getHandler().post(new ShowTipsTask("操作成功！"));
                } else {
                    showToast("操作失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, taskCode);

    }

    //点击事件.
    @Override
    public void onClick(View v) {
        //1.过滤快速点击..
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.img_back: {
                closePage();
            }
            break;
            case R.id.btn_commit: {
                submitInviteCode();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.注册页面...
        setContentView(R.layout.activity_merchant_code);
        ButterKnife.bind(this);
        //2.验证页面是否有效...
        if (!this.isReady()) {
            this.showToast("Init UI Error !");
            return;
        }
        this.isPageAllowed(ActivityMerchanCodePage.class);
    }

    //退出页面时触发事件
    @Override
    protected void onDestroy() {
        super.onDestroy();
        View view = this.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used to close the keyboard, whichever field held the
        // focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The dialog is dismissed so it does not stay attached to the finished activity's window.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //加载权限...
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        // 设置事件..
        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Always returns true after wiring the two click listeners.
        return true;
    }

    //是否有效..
    protected boolean isReady() {
        return true;
    }

    //显示提示框..
    class ShowTipsTask implements Runnable {
        /**
         * Starts empty and is replaced with the text given to the constructor.
         */
        String message = "";

        public ShowTipsTask(String items) {
            this.message = items;
        }

        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            // Any dialog already showing is dismissed before the new one is made, so only one
            // stays referenced.
            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    // Both buttons close and clear the dialog in the same way.
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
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
            // The cancel button is turned on with the label "关闭", and the OK button is passed
            // false with an empty label.
            tipsDialog.setCancelButton(true, "关闭");
            tipsDialog.setOkButton(false, "");
            // A touch outside the dialog does not close it, but because it is cancelable the back
            // key still can.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }
}
