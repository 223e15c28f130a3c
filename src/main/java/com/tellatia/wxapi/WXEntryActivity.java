/*
 * Receives results that the WeChat SDK sends back to the app and turns them into app actions. Both
 * onCreate and onNewIntent pass the intent to the app's IWXAPI, which calls back onReq or onResp
 * on this activity. Each of those callbacks ends in finish(), so the activity lives for a single
 * callback. A successful login is rebroadcast under action.3rd.login with its auth code, while a
 * successful share is reported through ServiceCaller.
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.norratec.ServiceCaller;
import com.norratec.ResultCallback;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // setIntent makes later getIntent() calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        handleWxIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.error(WXEntryActivity.class.getSimpleName(), "onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.error(WXEntryActivity.class.getSimpleName(), "onResp " + baseResp.errCode + " " + baseResp.errStr);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            // Denied and cancelled logins or shares just close the activity; no broadcast is sent,
            // so listeners learn nothing of them.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Anything other than a message share is treated as a login response
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX != baseResp.getType()) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    Bundle bundle = new Bundle();
                    bundle.putString("login_code", code);
                    bundle.putString("open_id", "");
                    bundle.putString("login_mode", "weixin");
                    Intent intent = new Intent();
                    intent.setAction("action.3rd.login");
                    // The whole bundle travels as one extra keyed by the Bundle class name, so
                    // receivers of action.3rd.login must read it with that same key.
                    intent.putExtra(Bundle.class.getName(), bundle);
                    sendBroadcast(intent);
                } else {
                    shareToWeixin();
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    protected void shareToWeixin() {
        // The callback only logs. A null result is logged as a failure, and nothing is reported
        // back to WeChat or to the screen.
        ServiceCaller.getInstance().notifyEffortByType(new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    Logger.error("分享到微信", "失败");
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("分享到微信", "错误 -> " + ex);
            }
        }, 34);
    }
}
