/*
 * Runs a one-time tip flow: run shows a gift dialog over the activity, and a confirm sends the
 * amount and currency type for userId through MediumApi.gift. The result is posted to the handler,
 * where it shows a toast and is passed to the listener. The dialog closes only on cancel or a
 * successful gift, so after a failure it stays open for another try.
 */
package com.tellatia.activity.action;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import com.tellatia.App;
import com.tellatia.tools.ResultListener;
import com.tellatia.views.dialog.DialogMediumGratuity;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

/**
 * 打赏一次：弹出赠送框，确认后向 userId 赠送货币（GET medium/userbill/gift），结果交给 listener。
 * mediumType 为 -1 时用赠送框里选的单位。
 */
public class OnceRewardAction implements Runnable {

    Activity activity = null;
    Handler handler = null;
    long userId = 0L;
    /**
     * -1 means the currency type picked in the dialog is used; any other value overrides it.
     */
    int mediumType = -1;
    ResultListener listener = null;
    DialogMediumGratuity dialog = null;

    public OnceRewardAction(Activity activity, Handler handler, long userId, int mediumType, ResultListener listener) {
        this.activity = activity;
        this.handler = handler;
        this.userId = userId;
        this.mediumType = mediumType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Nothing is shown for a missing or finishing activity, so the listener is not called
        // either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new DialogMediumGratuity(activity, new DialogMediumGratuity.GratuityCallback() {
            @Override
            public void onConfirm(Dialog dlg, int amount, int type) {
                // Example: with mediumType 2 and type 1 picked in the dialog, the gift is sent as
                // type 2.
                sendGift(amount, -1 == mediumType ? type : mediumType);
            }

            @Override
            public void onCancel(Dialog dlg) {
                dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 赠送：路径依次是 targetId、medium（数额）、mediumType
    protected void sendGift(int amount, int type) {
        MediumApi.getInstance().gift(new ResultCallback() {
            @Override
            public void onSuccess(final Object data) {
                // Results are posted to the handler so the dialog and the toast are touched from
                // its thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            dismiss();
                        }
                        // The application context is used so the toast does not depend on the
                        // activity.
                        Toast.makeText(App.getInstance(), data != null ? "打赏成功！" : "打赏失败！", Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onResult(data != null, data);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.getInstance(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onResult(false, null);
                        }
                    }
                });
            }
        }, userId, amount, type);
    }

    protected void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
