/*
 * Receives WeChat SDK callbacks for payments and reports their outcome as a charge_wx broadcast.
 * The boolean is-msg-ok extra is true for a successful pay response and false for a cancelled one.
 * Intents reach the app's IWXAPI from both onCreate and onNewIntent, and the IWXAPI dispatches to
 * onReq or onResp. Each of those ends with finish().
 */
package com.tellatia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.Logger;

import com.tellatia.App;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    protected void handleWxIntent(Intent intent) {
        IWXAPI api = App.getInstance().getWxApi();
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWxIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.error(WXPayEntryActivity.class.getSimpleName(), "onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.error(WXPayEntryActivity.class.getSimpleName(), "onResp " + baseResp.errCode + " " + baseResp.errStr);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only pay responses are broadcast; other successful response types just close the
                // activity.
                if (ConstantsAPI.COMMAND_PAY_BY_WX == baseResp.getType()) {
                    Logger.error(WXPayEntryActivity.class.getName(), "支付成功");
                    Intent intent = new Intent();
                    intent.setAction("charge_wx");
                    intent.putExtra("is-msg-ok", true);
                    sendBroadcast(intent);
                }
            // ERR_OK falls through into this case, and its break ends the switch without any
            // further work.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (ConstantsAPI.COMMAND_PAY_BY_WX == baseResp.getType()) {
                    Logger.error(WXPayEntryActivity.class.getName(), "支付取消");
                    Intent intent = new Intent();
                    intent.setAction("charge_wx");
                    intent.putExtra("is-msg-ok", false);
                    sendBroadcast(intent);
                }
                break;
        }
        // Error codes not listed above send no broadcast, so a charge_wx listener hears nothing
        // for them.
        finish();
    }
}
