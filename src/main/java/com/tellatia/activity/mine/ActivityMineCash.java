/*
 * Runs a cash withdrawal screen: onStart fetches the user's media balances, RestMoneyUpdater shows
 * the entry of medium type 2 and stores it as the tag of txtRestMoney, and fillMaxCash and
 * submitCash read that tag as their only balance source. The chosen platform lives only in the
 * text of txtWeixin and txtZhifubao, which the two select methods swap between R.string.xuanzhong
 * and R.string.weifuxuanzhong. submitCash checks the input, rounds the amount down to a multiple
 * of 10 and converts it to balance units at 1000 per unit. It then asks for confirmation in
 * tipsDialog before calling submitDraw. Listeners are wired in isPageAllowed, which onCreate calls
 * only after ButterKnife.bind has filled the view fields.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.mine.logger.ActivityCashLogerManager;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.List;

/**
 * ActivityMineCash 我的现金页面
 */
public class ActivityMineCash extends BaseActivity implements View.OnClickListener {

    /**
     * View fields are filled by ButterKnife.bind in onCreate and stay null until then, so no code
     * may touch them earlier.
     */
    ImageView imgBack = null;
    Button btnHistory = null;
    View viewZhifubao = null;
    View viewWeixin = null;
    TextView txtZhifubao = null;
    TextView txtWeixin = null;
    EditText edtNickname = null;
    EditText edtAccount = null;
    EditText edtMoneyNum = null;
    TextView txtRestMoney = null;
    View viewCashAll = null;
    Button btnSubmit = null;
    /**
     * Holds the confirmation dialog between submitCash and its callbacks; it is dismissed and
     * cleared before a new one is built, on cancel, on success and in onDestroy.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Hides the soft keyboard through the decor view's window token before finishing, so the
     * keyboard is closed before the page goes away.
     */
    public void hideKeyboardAndFinish() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    /**
     * 填入可提现的最大金额
     * */
    public void fillMaxCash() {
        // The tag is set only by RestMoneyUpdater; null means the balance has not arrived yet or
        // no medium of type 2 was returned.
        UserMedium rest = (UserMedium) txtRestMoney.getTag();
        if (rest == null) {
            showToast("您的余额不足！");
            return;
        }
        // Integer division by 1000 comes first, then rounding down to a multiple of 10: a count of
        // 25500 gives 25, then 20.
        int maxCashAmount = (int) roundCashAmount(rest.getCount()/1000);
        edtMoneyNum.setText(""+maxCashAmount);
    }

    public void openCashHistory() {
        startActivity(new Intent(this, ActivityCashLogerManager.class));
    }

    public void submitCash() {
        UserMedium rest = (UserMedium) txtRestMoney.getTag();
        if (rest == null) {
            showToast("您的余额不足！");
            return;
        }
        // This minimum compares the raw balance count, before the 1000-per-unit conversion applied
        // further down.
        if (rest.getCount() < 10) {
            showToast("最低提现余额不足10" + CommonUtils.getCoinName(rest.getMediumType()));
            return;
        }

        // 选中状态的图标文字
        String weixinPaltform = getResources().getString(R.string.xuanzhong);
        // These locals shadow the TextView fields of the same names; from here on the names mean
        // the displayed strings.
        String txtZhifubao = this.txtZhifubao.getText().toString();
        String txtWeixin = this.txtWeixin.getText().toString();

        // A platform counts as chosen only when its text equals the xuanzhong string exactly.
        if (!weixinPaltform.equals(txtZhifubao) && !weixinPaltform.equals(txtWeixin)) {
            showToast("请选择到账平台");
            return;
        }

        // 1: 微信, 2: 支付宝
        int cashType = 0;
        // If both texts showed the chosen mark, weixin wins; cashType could stay 0 only when
        // neither matched, which the check above already rejects.
        if (weixinPaltform.equals(txtWeixin)) {
            cashType = 1;
        }
        else if (weixinPaltform.equals(txtZhifubao)) {
            cashType = 2;
        }
        String txtPay = cashType == 1 ? "微信" : "支付宝";
        final String cashPlatform = txtPay;

        // The nickname may be empty; only the account and the amount are required.
        String nickname = edtNickname.getText().toString().trim();
        String cashNo = edtAccount.getText().toString().trim();
        String moneyStr = edtMoneyNum.getText().toString().trim();

        if (CommonUtils.isEmpty(cashNo)) {
            // The account hint, set by the select methods, doubles as the error message.
            showToast(edtAccount.getHint().toString());
            return;
        }
        if (CommonUtils.isEmpty(moneyStr)) {
            showToast("请输入提现金额");
            return;
        }

        // A string that does not parse leaves moneyNum at 0, which the realMoney check then
        // rejects.
        double moneyNum = 0;
        try {
            moneyNum = Double.valueOf(moneyStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 提现整10元
        double realMoney = roundCashAmount((int) moneyNum);
        if (realMoney <= 0) {
            showToast("请输入10元倍数的提现金额！");
            return;
        }
        // 花费余额
        int calcCosts = (int) (realMoney*1000);

        if (calcCosts > rest.getCount()) {
            showToast("剩余提现余额不足");
            return;
        }

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // The dialog lists the platform, nickname, account, rounded amount and balance cost;
        // nothing is sent until the user presses the ok button.
        tipsDialog = new DialogCommonTips(getActivity(),
                "温馨提示",
                String.format("提现平台：%s", txtPay),
                String.format(cashPlatform+"昵称：%s", nickname),
                String.format(cashPlatform+"账号：%s", cashNo),
                String.format("提现金额：%s %s", realMoney, CommonUtils.getCoinName(3)),
                String.format("花费余额：%s %s", calcCosts, CommonUtils.getCoinName(2)));
        // cashType is reassigned above, so the anonymous listener can capture only a final copy of
        // it.
        final int finalCashType = cashType;
        final int finalCalcCosts = calcCosts;
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                // The dialog stays open while the request runs; it is dismissed only on the
                // success path.
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onSuccess(final Object data) {
                        // Non-null data counts as success; the UI work is posted to the activity
                        // handler and skipped if the activity is no longer attached.
                        if (data != null) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAttached()) {
                                        return;
                                    }
                                    if (tipsDialog != null) {
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }
                                    showToast("提现申请成功！");
                                    finish();
                                }
                            });
                        }
                        else{
                            showToast("提现申请失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请稍后重试！");
                    }
                };

                MediumApi.getInstance().submitDraw(callback, finalCashType, nickname, cashNo, finalCalcCosts);
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        // With touch-outside and back disabled, the dialog closes only through its two buttons, a
        // successful request or onDestroy.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    /**
     * Only the two mark texts and the input hints change; text already typed in the nickname and
     * account fields is kept.
     */
    public void selectWeixinChannel() {
        txtZhifubao.setText(getResources().getString(R.string.weifuxuanzhong));
        txtWeixin.setText(getResources().getString(R.string.xuanzhong));
        edtNickname.setHint("请输入微信昵称");
        edtAccount.setHint("请输入微信账号");
    }

    public void selectZhifubaoChannel() {
        txtZhifubao.setText(getResources().getString(R.string.xuanzhong));
        txtWeixin.setText(getResources().getString(R.string.weifuxuanzhong));
        edtNickname.setHint("请输入支付宝昵称");
        edtAccount.setHint("请输入支付宝账号");
    }

    /**
     * Null data or an error is only logged, leaving the earlier tag and text in place, so
     * submitCash keeps using the last known balance.
     */
    protected void loadUserBalance() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                List<UserMedium> items = (List<UserMedium>) data;
                if (items != null) {
                    getHandler().post(new RestMoneyUpdater(items));
                }
                else{
                    Logger.error("获取用户余额", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("获取用户余额", "错误 -> " + e);
            }
        };

        MediumApi.getInstance().listAllMedium(callback);
    }

    /**
     * 剩余余额显示
     * */
    class RestMoneyUpdater implements Runnable {

        /**
         * The list returned by listAllMedium, read once when the runnable runs on the handler.
         */
        List<UserMedium> userMediums = null;

        public RestMoneyUpdater(List<UserMedium> userMediums) {
            this.userMediums = userMediums;
        }

        @Override
        public void run() {
            // Skips the update if the activity was detached while the request was in flight.
            if (!isActivityAttached()) {
                return;
            }

            if (userMediums == null || userMediums.size() <= 0) {
                return;
            }

            UserMedium userMedium = null;
            // Only the first entry with medium type 2 is used; any later ones are ignored.
            for (UserMedium med : userMediums) {
                if (2 == med.getMediumType()) {
                    userMedium = med;
                    break;
                }
            }
            if (userMedium != null) {
                // The count is shown raw and divided by 1000 with two decimals, so 12500 reads as
                // 12500 and 12.50.
                String str = String.format("账户余额%d %s，相当于%.2f%s",
                        userMedium.getCount(),
                        CommonUtils.getCoinName(userMedium.getMediumType()),
                        userMedium.getCount()*1.0f/1000,
                        CommonUtils.getCoinName(3));
                txtRestMoney.setText(str);
                // When no type-2 entry is found, the text and tag keep their earlier values.
                txtRestMoney.setTag(userMedium);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks on any of the wired views are dropped before dispatch.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                hideKeyboardAndFinish();
                break;
            case R.id.btn_history:
                openCashHistory();
                break;
            case R.id.view_zhifubao:
                selectZhifubaoChannel();
                break;
            case R.id.view_weixin:
                selectWeixinChannel();
                break;
            case R.id.view_cash_all:
                fillMaxCash();
                break;
            case R.id.btn_submit:
                submitCash();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, and isPageAllowed must follow binding, because it
        // dereferences the bound fields.
        setContentView(R.layout.activity_mine_cash);
        ButterKnife.bind(this);
        if (isUiReady()) {
            // The boolean result of isPageAllowed is ignored here.
            isPageAllowed(ActivityMineCash.class);
        }
        else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The balance is reloaded each time the page becomes visible, for example after coming
        // back from the history page.
        loadUserBalance();
    }

    @Override
    protected boolean isPageAllowed(Class actClazz) {
        super.isPageAllowed(actClazz);
        imgBack.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        viewZhifubao.setOnClickListener(this);
        viewWeixin.setOnClickListener(this);
        viewCashAll.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // The choice marks are drawn in the app's icon typeface, which is why plain strings stand
        // for the chosen and unchosen states.
        txtZhifubao.setTypeface(App.getInstance().getIconTypeface());
        txtWeixin.setTypeface(App.getInstance().getIconTypeface());
        // This initial zhifubao choice is replaced by the selectWeixinChannel call at the end, so
        // weixin is the default.
        txtZhifubao.setText(getResources().getString(R.string.xuanzhong));
        txtWeixin.setText(getResources().getString(R.string.weifuxuanzhong));

        edtMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the trimmed text's length after each edit, including the
                // setText in fillMaxCash, which is the end when there are no surrounding spaces.
                String money = s.toString().trim();
                if (!CommonUtils.isEmpty(money)) {
                    edtMoneyNum.setSelection(money.length());
                }
            }
        });

        selectWeixinChannel();

        return true;
    }

    /**
     * 圆整提现金额
     * */
    protected float roundCashAmount(int amount) {
        // Amounts under 10, negatives included, map to 0, which submitCash treats as an invalid
        // amount.
        if (amount < 10) {
            return 0;
        }
        // Rounds down to a multiple of 10: 37 gives 30, while 40 stays 40.
        int remain = amount%10;
        return (remain!=0)?(amount-remain):amount;
    }

    /**
     * Always true here; onCreate shows an error toast instead of wiring the page when it returns
     * false.
     */
    protected boolean isUiReady() {
        return true;
    }
}
