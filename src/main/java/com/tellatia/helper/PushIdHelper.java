package com.tellatia.helper;

import android.os.Handler;
import android.os.Looper;

import app.util.Logger;
import app.util.StringUtils;

import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

/**
 * Binds the push client id the push SDK issued to the signed-in account's device on the server
 * (PUT /api/v1/user/device).
 */
public class PushIdHelper {

    private static final PushIdHelper instance = new PushIdHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PushIdHelper getInstance() {
        return instance;
    }

    /**
     * Sends the id after delayMs, so that a login started at the same time has set its token.
     */
    public void bindPushId(final String pushId, long delayMs) {
        if (StringUtils.isEmpty(pushId)) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceCaller.getInstance().putPushId(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Logger.warn("pushId", "bound " + (result != null));
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.error("pushId", "" + t);
                    }
                }, pushId);
            }
        }, delayMs);
    }
}
