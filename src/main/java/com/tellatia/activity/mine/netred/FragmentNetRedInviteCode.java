/*
 * Shows the current user's invite code with its expiry and state, and lets the user create, copy
 * and disable it. On each onStart, loadInviteCode asks ServiceCaller for the user's codes and
 * shows the first one; creating and disabling a code also go through ServiceCaller. All three
 * network results reach the screen through an InviteCodeUpdater posted to the handler. The updater
 * fills the code, time and status views and enables the disable button only for a normal-state
 * code. Copy and disable both read the text shown in txtCode, so neither does anything until a
 * code has been displayed.
 */
package com.tellatia.activity.mine.netred;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.user.InviteCode;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.List;

public class FragmentNetRedInviteCode extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used in onDestroyView to null the view fields, after which a posted
     * InviteCodeUpdater finds txtCode null and stops.
     */
    private Unbinder unbinder = null;
    TextView txtAdd = null;
    TextView txtCode = null;
    TextView txtTime = null;
    TextView txtCopyCode = null;
    TextView txtStatus = null;
    /**
     * Disabled at setup and at the start of every update, and enabled only when the shown code is
     * in STATE_NORMAL.
     */
    Button btnDisable = null;

    public static FragmentNetRedInviteCode newInstance(Bundle bundle) {
        FragmentNetRedInviteCode fragment = new FragmentNetRedInviteCode();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 将邀请码信息显示到界面上
     */
    class InviteCodeUpdater implements Runnable {
        /**
         * May be null when the disable call succeeds without data; run then returns without
         * touching the views.
         */
        InviteCode inviteCode = null;

        public InviteCodeUpdater(InviteCode code) {
            inviteCode = code;
        }

        @Override
        public void run() {
            // This is posted from network callbacks, so it does nothing once the fragment is
            // detached or its views are unbound, or when the result is null.
            if (!isFragmentAttached() || txtCode == null)
                return;
            if (inviteCode == null)
                return;
            String code = inviteCode.getCode();
            Long expireTime = inviteCode.getTimeExpire();
            txtCode.setText(code);
            // The copy link is hidden when the code is empty.
            txtCopyCode.setVisibility(CommonUtils.isEmpty(code) ? View.INVISIBLE : View.VISIBLE);
            String timeTxt = "";
            // A null or non-positive expiry shows an empty time; otherwise the value is divided by
            // 1000 with integer division before formatting, so 90500 becomes 90.
            if (expireTime != null && expireTime > 0) {
                timeTxt = CommonUtils.formatTime(expireTime / 1000, "yyyy-MM-dd HH:mm");
            }
            txtTime.setText(timeTxt);
            String statusTxt;
            // Disabled first, so any state other than STATE_NORMAL leaves the button off;
            // STATE_DISABLE and any other value differ only in the status label.
            btnDisable.setEnabled(false);
            if (inviteCode.getState() == InviteCode.STATE_NORMAL) {
                statusTxt = "有效";
                btnDisable.setEnabled(true);
            } else {
                statusTxt = InviteCode.STATE_DISABLE == inviteCode.getState() ? "无效" : "未知";
            }
            txtStatus.setText(statusTxt);
        }
    }

    /**
     * 生成邀请码
     */
    public void requestInviteCode() {
        ServiceCaller.getInstance().createInviteCode(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                InviteCode code = (InviteCode) data;
                // A null result shows the failure toast and leaves the screen unchanged.
                if (code != null) {
                    getHandler().post(new InviteCodeUpdater(code));
                } else {
                    showToast("生成邀请码失败！");
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, 1);

    }

    /**
     * 复制邀请码
     */
    public void copyInviteCode() {
        // Reads the displayed code rather than a stored object, so it relies on an
        // InviteCodeUpdater having run.
        String code = txtCode.getText().toString();
        if (CommonUtils.isEmpty(code)) {
            return;
        }
        // The success toast appears only when the copy helper returns true.
        if (com.tellatia.util.CommonUtils.copyToClipboard(App.getInstance(), code)) {
            showToast("复制成功！");
        }
    }

    /**
     * 禁用邀请码
     */
    public void refreshInviteCode() {
        String code = txtCode.getText().toString();
        // With no displayed code no request is made; the code text is only checked here and is not
        // passed to disableInviteCode.
        if (CommonUtils.isEmpty(code)) {
            return;
        }
        ServiceCaller.getInstance().disableInviteCode(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                InviteCode code = (InviteCode) data;
                // The returned code, possibly null, replaces the display, which then shows its new
                // state and turns the button off unless it is still normal.
                getHandler().post(new InviteCodeUpdater(code));
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * 请求邀请码
     */
    protected void loadInviteCode() {
        User user = AppPreferences.getUser();
        // With no stored user nothing is requested and the screen keeps its current values.
        if (user == null)
            return;

        ServiceCaller.getInstance().listInviteCode(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    List<InviteCode> codeList = (List<InviteCode>) data;
                    // Only the first code in the list is shown; a null or empty list changes
                    // nothing and shows no toast.
                    if (codeList != null && codeList.size() > 0) {
                        InviteCode code = codeList.get(0);
                        getHandler().post(new InviteCodeUpdater(code));
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, user.getId(), 1);
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are ignored, so creation and disabling are not requested twice in a
        // row.
        if (ClickThrottle.isFastClick())
            return;
        int viewId = view.getId();
        if (viewId == R.id.fancy_button_message) {
            // 生成邀请码
            requestInviteCode();
        } else if (viewId == R.id.code_copy) {
            // 复制邀请码
            copyInviteCode();
        } else if (viewId == R.id.fancy_button_disable) {
            refreshInviteCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_net_red_invite_code, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // isPageAllowed must follow bind because it sets listeners on the bound views; initViews
        // returns true here, so the error toast is only reached through an override.
        if (initViews(rootView))
            isPageAllowed(FragmentNetRedInviteCode.class);
        else {
            showToast("Init UI Error !");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields; pending updaters check txtCode and stop.
        unbinder.unbind();
    }

    protected boolean initViews(View rootView) {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);
        txtAdd.setOnClickListener(this);
        txtCopyCode.setOnClickListener(this);
        btnDisable.setOnClickListener(this);
        // Stays disabled until an update shows a code in STATE_NORMAL.
        btnDisable.setEnabled(false);
        return true;
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back to this screen requests the code list again.
        super.onStart();
        // 加载邀请码
        loadInviteCode();
    }
}
