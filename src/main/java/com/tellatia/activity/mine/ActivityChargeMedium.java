/*
 * Exchanges one kind of medium for another at a rate fetched from MediumApi. isPageAllowed reads
 * the source and target types from the intent extras. onStart then loads the rate list and the
 * user's balances, and these asynchronous results fill currentRate and ownedCount, which both the
 * input watcher and submitPurchase read. As the user types, the watcher caps the amount at what
 * the balance affords and shows the cost. Submitting checks the rate and balance again before
 * requestExchange runs, and a short balance opens a dialog that can lead to the charge page.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonTips;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.List;

/**
 * 兑换
 */
public class ActivityChargeMedium extends BaseActivity implements View.OnClickListener {
    ImageView imgBack = null;
    TextView txtDestLabel = null;
    EditText edtDestMedium = null;
    TextView txtCostMedium = null;
    TextView txtCurMedium = null;
    Button btnCommit = null;
    TextView txtPay = null;
    TextView txtHelpFrom = null;
    TextView txtHelpDest = null;

    /**
     * Both type fields hold -1 until isPageAllowed copies them from the intent; they choose the
     * rate in loadRates and the balance row in UserMediumUpdater.
     */
    int fromMediumType = -1; // 消耗
    int destMediumType = -1; // 购买
    /**
     * Null until loadRates finds a matching rate; while it is null, submitting refetches rates
     * instead of buying, and the watcher shows no cost.
     */
    MediumRate currentRate = null; // 当前兑换比例
    /**
     * Zero until UserMediumUpdater stores the balance, so before the balance arrives every amount
     * check treats the user as owning nothing.
     */
    int ownedCount = 0; // 用户现有的

    /**
     * Each path that dismisses this dialog also nulls the field, so at most one tips dialog is
     * held.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Keeps the first rate whose source and target types both match this page. If the list has no
     * match, currentRate keeps its previous value and no message appears; only a null list shows
     * the not-supported toast.
     */
    private void loadRates() {
        MediumApi.getInstance().listMediumRates(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<MediumRate> list = (List<MediumRate>) result;
                if (null != list) {
                    for (MediumRate mr : list) {
                        if (mr.getFromMediumType() != fromMediumType) {
                            continue;
                        }
                        if (mr.getMediumType() != destMediumType) {
                            continue;
                        }
                        currentRate = mr;
                        break;
                    }
                } else {
                    showToast("暂不支持转换！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    public void closePage() {
        finish();
    }

    public void submitPurchase() {
        // Without a rate no amount can be priced, so the rates are requested again and the user
        // must tap once more after they arrive.
        if (null == currentRate) {
            loadRates();
            showToast("正在获取配置，请稍后再试！");
            return;
        }

        // 足够吗？
        if (ownedCount < (1 * (currentRate.getFromMedium() / currentRate.getMedium()))) {
            showInsufficientDialog(fromMediumType);
            return;
        }

        // 购买数量
        int buyCount = CommonUtils.toInt(edtDestMedium.getText().toString().trim(), 0);
        if (buyCount <= 0) {
            showToast("请输入购买数额！");
            return;
        }
        // 现有余额够吗
        if (buyCount > (ownedCount / currentRate.getFromMedium()) * currentRate.getMedium()) {
            String coinName = CommonUtils.getCoinName(currentRate.getFromMediumType());
            showToast(String.format("您现有的%s不够！", coinName));
            return;
        }

        // 请求兑换
        requestExchange(buyCount, currentRate);
    }

    /**
     * Each help handler shows a toast only for one source type, 8 here and 0 below; for other
     * types a tap on the help text does nothing.
     */
    public void showComingSoonType8() {
        if (8 == fromMediumType) {
            showToast("敬请期待！");
        }
    }

    public void showComingSoonType0() {
        if (0 == fromMediumType) {
            showToast("敬请期待！");
        }
    }

    public void openMineCharge() {
        Intent intent = new Intent(App.getInstance(), ActivityMineCharge.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.imgBack : // 返回
            closePage();
            break;

        case R.id.btnCommit : // 提交
            submitPurchase();
            break;

            // 充值
        case R.id.txtPay :
            openMineCharge();
            break;

            // 需要消耗余额帮助
        case R.id.txtHelpFrom :
            showComingSoonType0();
            break;

            // 需要购买载体帮助
        case R.id.txtHelpDest :
            showComingSoonType8();
        break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_medium);
        ButterKnife.bind(this);

        if (isUiReady()) {
            isPageAllowed(ActivityChargeMedium.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both loads run on every start, not only the first, so coming back from the charge page
        // refreshes the balance and the rate.
        loadRates();
        loadUserBalance();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        super.onDestroy();
    }

    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class activityClass) {
        super.isPageAllowed(activityClass);

        // 设置事件
        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        txtPay.setOnClickListener(this);
        txtHelpFrom.setOnClickListener(this);
        txtHelpDest.setOnClickListener(this);

        // 初始化参数
        Intent intent = getIntent();
        // key carries the source type and value carries the target type; -1 marks a missing extra.
        int type8 = intent.getIntExtra("key", -1); // 消耗
        int type9 = intent.getIntExtra("value", -1); // 购买
        // Without both types no rate can be matched, so the page shows an error and finishes.
        if (-1 == type8 || -1 == type9) {
            showToast("参数错误！");
            finish();
            return false;
        }
        fromMediumType = type8;
        destMediumType = type9;
        String coinName8 = CommonUtils.getCoinName(fromMediumType);
        String coinName9 = CommonUtils.getCoinName(destMediumType);
        txtDestLabel.setText(String.format("购买%s数量", coinName9));
        // Cost and balance start at 0 and are replaced later by the watcher and by
        // UserMediumUpdater.
        txtCostMedium.setText(String.format("需要消耗：%d %s", 0, coinName8));
        txtCurMedium.setText(String.format("当前余额：%d %s", 0, coinName8));
        txtHelpFrom.setText(String.format("什么是%s", coinName8));
        txtHelpDest.setText(String.format("什么是%s", coinName9));

        // 内容变化更新价值
        edtDestMedium.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editText = editable.toString().trim();
                int destCount = CommonUtils.toInt(editText, 0);
                if (null == currentRate) {
                    return; // 暂无兑换比例
                }
                // Cost is worked out in integer math as fromMedium * count / medium. For example,
                // fromMedium 10 and medium 2 give 5 per unit, so 3 units cost 15.
                int costCount = currentRate.getFromMedium() * destCount
                                / currentRate.getMedium();
                // This cap multiplies before dividing: a balance of 23 with medium 2 and
                // fromMedium 10 gives 46 / 10 = 4 units, so an entry of 9 is reset to 4 at a cost
                // of 10 * 4 / 2 = 20.
                if (destCount > ownedCount * currentRate.getMedium() / currentRate.getFromMedium()) {
                    destCount = ownedCount * currentRate.getMedium() / currentRate.getFromMedium();
                    costCount = currentRate.getFromMedium() * destCount
                                / currentRate.getMedium();
                    // Setting the text fires this watcher again; the new amount equals the cap, so
                    // the second pass does not clamp and the recursion ends there.
                    edtDestMedium.setText("" + destCount);
                    // This puts the cursor after the rewritten digits, so typing continues at the
                    // end.
                    edtDestMedium.setSelection(edtDestMedium.getText().toString().length());
                }
                txtCostMedium.setText(String.format("需要消耗：%d %s", costCount, coinName8));
            }
        });
        // Clearing the field after the watcher is attached runs the watcher once; with no rate
        // loaded yet, it returns early.
        edtDestMedium.setText("");
        return true;
    }

    protected void requestExchange(int count, MediumRate rate) {
        // A non-null result counts as success and closes the page; a null result keeps the page
        // open with a failure toast so the user can retry.
        MediumApi.getInstance().changeMedium2(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (null != result) {
                    showToast("交易成功！");
                    finish();
                } else {
                    showToast("交易失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, count, rate.getMediumType(), rate.getFromMediumType());
    }

    // 提示不足是否充值
    protected void showInsufficientDialog(int mediumType) {
        // 关闭旧的
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // 创建对话框
        tipsDialog = new DialogCommonTips(getActivity(),
                "温馨提示",
                String.format("您的%s不足，无法完成购买！",
                CommonUtils.getCoinName(mediumType)));
        // Both buttons dismiss the dialog and clear tipsDialog; only OK then opens the charge
        // page.
        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // 前往充值
                openMineCharge();
            }
        });
        tipsDialog.setCancelButton(true, "关闭");
        tipsDialog.setOkButton(true, "前往充值");
        // Outside taps are ignored, but the dialog can still be cancelled with the back key, so a
        // stray touch does not close it.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    protected void loadUserBalance() {
        // The callback only hands the list to the Handler, so ownedCount and the balance label are
        // written by UserMediumUpdater on the Handler's thread.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // 交给 Handler 更新界面
                List<UserMedium> medias = (List<UserMedium>) result;
                if (null != medias) {
                    getHandler().post(new UserMediumUpdater(medias));
                } else {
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
     * Carries one balance list onto the Handler; run finds the row for the source type, stores its
     * count in ownedCount and shows it.
     */
    class UserMediumUpdater implements Runnable {
        List<UserMedium> userMediums = null;

        public UserMediumUpdater(List<UserMedium> userMediums) {
            this.userMediums = userMediums;
        }

        @Override
        public void run() {
            // 自己被销毁了
            if (!isActivityAttached()) {
                return;
            }

            // 列表为空
            if (null == userMediums || userMediums.size() <= 0) {
                return;
            }

            // 查找关联的
            UserMedium crucialMedium = null; // 关键的余额
            // Only the first row with the source type is used; if none matches, ownedCount and the
            // label keep their old values.
            for (UserMedium loopMedium : userMediums) {
                if (fromMediumType != loopMedium.getMediumType()) {
                    continue; // 不是消耗的
                }
                crucialMedium = loopMedium;
                break;
            }
            if (null != crucialMedium) {
                // 存储现有
                ownedCount = crucialMedium.getCount();
                String coinName = CommonUtils.getCoinName(crucialMedium.getMediumType());
                // 当前主页余额
                txtCurMedium.setText(String.format("当前余额：%d %s",
                        crucialMedium.getCount(),
                        coinName));
            }
        }
    }

}
