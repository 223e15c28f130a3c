/*
 * Runs a recharge screen whose wares are amounts of medium type 0 costed in medium type 3, paid
 * through a WeChat Open SDK PayReq. onStart loads the rate from type 3 to type 0, and a matching
 * rate triggers loading the ware list, shown with a trailing custom filler item; onStart also
 * refreshes the type-0 balance. A chosen ware goes to createWxOrder, and the returned JSON is
 * turned into a PayReq by WechatPayTask, which also records outTradeNo. The payment result comes
 * back as a broadcast with action charge_wx, handled by payHandler: success reloads the balance,
 * anything else cancels the recorded order.
 */
package com.tellatia.activity.mine;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.WareAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonInput;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActivityMineCharge 我的充值页面
 */
public class ActivityMineCharge extends BaseActivity implements View.OnClickListener {

    /**
     * View fields are bound by ButterKnife in onCreate and are null before that.
     */
    ImageView imgBack = null;
    Button btnSubmit = null;
    RecyclerView recyclerView = null;
    TextView txtRestMoney = null;
    WareAdapter waresAdapter = null;
    MediumRate mediumRate = null;   // 汇率
    Ware selectedWare = null;   // 选中项
    String outTradeNo = null;    // 第三方订单号（用于取消充值）
    /**
     * Registered in onCreate and unregistered in onDestroy; it hands payment results to
     * payHandler.
     */
    ServiceBroadcastReceiver payResultReceiver = null;
    /**
     * Created with the looper of the thread that builds the activity, so the balance reload and
     * cancelPay start from the UI thread.
     */
    Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 36 carries a Boolean in obj; a null or false value is treated as failure
                // and cancels the recorded order.
                case 36:
                    Boolean result = (Boolean) msg.obj;
                    if (result != null && result) {
                        // 刷新余额
                        loadUserBalance();
                    }
                    else{
                        cancelPay();
                    }
                    break;
                default:
                    break;
            }
            // Returning false passes the message on to the handler's own handleMessage, which does
            // nothing more here.
            return false;
        }
    });

    private void loadMediumRates() {
        // Once any items are shown the request is skipped; the count includes the filler item, so
        // after a successful showWares this always returns early.
        if (waresAdapter != null&&waresAdapter.getItemCount()>0) {
            return;
        }
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<MediumRate> items = (List<MediumRate>) data;
                if (items != null) {
                    for (MediumRate mediumRate : items) {
                        // Only the rate from type 3 to type 0 is kept, and the first match
                        // triggers loadWares; if none matches, mediumRate stays null and no wares
                        // are loaded.
                        if (mediumRate.getFromMediumType() == 3
                                && mediumRate.getMediumType() == 0) {
                            ActivityMineCharge.this.mediumRate = mediumRate;
                            loadWares();
                            return;
                        }
                    }
                }
                else{
                    showToast("暂不支持转换！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        };
        MediumApi api = MediumApi.getInstance();
        api.listMediumRates(callback);
    }

    public void closeActivity() {
        finish();
    }

    public void startPay() {
        // selectedWare is set by the adapter click listener or the custom input dialog; it is null
        // when the filler was tapped while still empty.
        if (selectedWare == null) {
            showToast("请选择充值项！");
            return;
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                String payInfo = (String) data;
                if (!CommonUtils.isEmpty(payInfo)) {
                    // A non-empty string is treated as the order JSON and handed to WechatPayTask
                    // on the activity handler.
                    getHandler().post(new WechatPayTask(payInfo));
                }
                else{
                    showToast("支付异常!");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        };

        ServiceCaller.getInstance()
                .createWxOrder(callback, selectedWare);
    }

    protected void loadWares() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                List<WareGroup> items = (List<WareGroup>) data;
                if (items != null && items.size() > 0) {
                    // Only the first group returned for position 1 is shown; any other groups are
                    // ignored.
                    showWares(items.get(0).getWares());
                }
                else{
                    Logger.error("获取商品", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("获取商品", "错误 -> " + e);
            }
        };

        MediumApi api = MediumApi.getInstance();
        api.listWareGroupsByPosition(callback, 1);
    }

    protected void loadUserBalance() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                List<UserMedium> items = (List<UserMedium>) data;
                if (items != null) {
                    // The text update is posted to the handler so it runs on the UI thread and can
                    // check whether the activity is still attached.
                    getHandler().post(new BalanceTextUpdater(items));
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
        MediumApi api = MediumApi.getInstance();
        api.listAllMedium(callback);
    }

    protected void cancelPay() {
        // 没有订单号，无需取消充值订单
        if (outTradeNo == null) {
            return;
        }

        // The result is only toasted; outTradeNo keeps its value and changes only when
        // WechatPayTask parses a new order.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                showToast("取消支付成功！");
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        };

        ServiceCaller.getInstance()
                .deleteCharge(callback, outTradeNo);
    }

    class WechatPayTask implements Runnable {

        String payInfo = "";

        public WechatPayTask(String payInfo) {
            this.payInfo = payInfo;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            try {
                // get throws JSONException for any missing key, which ends the task with an error
                // toast before outTradeNo is set or any request is sent.
                JSONObject jsonInfo = new JSONObject(payInfo);
                PayReq req = new PayReq();
                // Concatenating with an empty string turns non-string JSON values, such as a
                // numeric timestamp, into their text form.
                req.appId = "" + jsonInfo.get("appid");
                req.partnerId = "" + jsonInfo.get("partnerid");
                req.prepayId = "" + jsonInfo.get("prepayid");
                req.packageValue = "" + jsonInfo.get("package");
                req.nonceStr = "" + jsonInfo.get("noncestr");
                req.timeStamp = "" + jsonInfo.get("timestamp");
                req.sign = "" + jsonInfo.get("sign");
                // The order number is stored before sendReq so that a failure broadcast can cancel
                // it through cancelPay.
                outTradeNo = (String) jsonInfo.get("out_trade_no");

                App.getInstance().getWxApi().sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("支付信息异常！");
            }
        }
    }

    class BalanceTextUpdater implements Runnable {

        List<UserMedium> userMediums = null;

        public BalanceTextUpdater(List<UserMedium> userMediums) {
            this.userMediums = userMediums;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }

            if (userMediums == null) {
                return;
            }

            // Starts at 0, so the text reads 0 when no type-0 entry exists; the loop has no break,
            // so the last type-0 entry wins.
            int count = 0;
            for (UserMedium med : userMediums) {
                if (med.getMediumType() == 0) {
                    count = med.getCount();
                }
            }
            txtRestMoney.setText(""+count);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_back:
                closeActivity();
                break;
            case R.id.btn_submit:
                startPay();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_charge);
        ButterKnife.bind(this);

        // Register broadcast receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("charge_wx");
        payResultReceiver = new ServiceBroadcastReceiver(payHandler);
        registerReceiver(payResultReceiver, filter);

        if (isUiReady()) {
            isPageAllowed(ActivityMineCharge.class);
        }
        else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // loadMediumRates returns early once wares are shown, so later starts refetch only the
        // balance.
        loadMediumRates();
        loadUserBalance();
    }

    @Override
    protected boolean isPageAllowed(Class actClazz) {
        super.isPageAllowed(actClazz);

        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Ware list
        waresAdapter = new WareAdapter(this,
                new WareAdapter.WareClickListener() {
                    @Override
                    public void onItemClick(TypeData item) {
                        Ware ware = (Ware) item.getData();
                        Boolean isFiller = (Boolean) item.getTag();

                        if (mediumRate == null) {
                            // 若获取汇率失败，则尝试再次获取，提示操作失败
                            loadMediumRates();
                            showToast("正在获取配置，请稍后再试！");
                            return;
                        }
                        else{
                            // The clicked item becomes selectedWare, except an empty filler,
                            // and confirming the dialog replaces it.
                            selectedWare = (Boolean.TRUE.equals(isFiller) && ware.getMedium() <= 0) ? null : ware;
                        }
                        // A null tag, as on normal wares, means the item is not the custom one.
                        boolean isCustomWaresClicked = isFiller==null?false:isFiller;

                        // 自定义充值项
                        if (isCustomWaresClicked) {
                            // The dialog is prefilled with the filler's current amount, or left
                            // empty while that amount is still 0.
                            Dialog inputDialog = new DialogCommonInput(getActivity(),
                                    "输入数量", (ware.getMedium()>0)?(""+ware.getMedium()):"",
                                    new DialogCommonInput.InputListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onConfirm(Dialog dialog, String value) {
                                            // Text that does not parse falls back to 0 and is
                                            // rejected below, which leaves the dialog open.
                                            int transMedium = CommonUtils.toInt(value, 0);    // 充值数量
                                            if (transMedium <= 0) {
                                                showToast("请输入数量！");
                                                return;
                                            }

                                            // 装配Ware
                                            Ware aWare = new Ware();
                                            aWare.setMedium(transMedium);
                                            aWare.setMediumType(0);
                                            // Cost is the amount times the rate's medium over its
                                            // fromMedium: an amount of 5 at a rate of 100 over 10
                                            // costs 50.
                                            aWare.setCostMedium(transMedium*mediumRate.getMedium()/mediumRate.getFromMedium()); // 消耗量
                                            aWare.setCostMediumType(3); // 消耗类型
                                            // 用户填充的充值项
                                            selectedWare = aWare;
                                            // 直接设置给自定义填充项
                                            waresAdapter.updateWare(new TypeData(1, aWare, true));
                                            dialog.dismiss();
                                        }
                                    });
                            // Cancelling or touching outside keeps the selectedWare set above,
                            // which is null when the filler was still empty.
                            inputDialog.setCanceledOnTouchOutside(true);
                            inputDialog.setCancelable(true);
                            inputDialog.show();
                        }
                    }
                });
        // A grid with one span, so the wares appear as a single list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(waresAdapter);

        return true;
    }

    /**
     * Each server ware is wrapped with a null tag, and the filler with medium 0 and a true tag is
     * appended after them.
     */
    protected void showWares(List<Ware> wares) {
        if (wares == null) {
            return;
        }
        List<TypeData> typeDatas = new ArrayList<>();
        for (Ware ware : wares) {
            TypeData item = new TypeData(1, ware, null);
            typeDatas.add(item);
        }
        // 添加自定义填充项
        Ware ware = new Ware();
        ware.setMedium(0);
        ware.setMediumType(0);
        ware.setCostMedium(0); // 费用量
        ware.setCostMediumType(3); // 费用类型
        typeDatas.add(new TypeData(
                1,
                ware,
                true));

        // Clearing first keeps repeated loads from duplicating items, the filler included.
        waresAdapter.clear();
        waresAdapter.appendWares(typeDatas);
    }

    /**
     * Always true here; onCreate shows an error toast instead of wiring the page when it returns
     * false.
     */
    protected boolean isUiReady() {
        return true;
    }
}
