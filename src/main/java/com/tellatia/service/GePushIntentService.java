/*
 * Receives the push SDK's callbacks, logs them, and forwards two of them as in-app broadcasts: a
 * new client id goes out as action "action_push_id" with extra "pushid", and each non-null
 * pass-through payload goes out as "action_push_transform" with extra "pushdata". Both broadcasts
 * are limited to this app's package, so only receivers inside the app that register for those
 * action strings get them. Notification, command-result, online-state and pid callbacks only write
 * to the log.
 */
package com.tellatia.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GePushIntentService extends GTIntentService {
    /**
     * Tag shared by every log line of this service, so filtering logcat by it shows the whole push
     * flow.
     */
    String logTag = "djpush";
    public GePushIntentService() {
        Log.e(logTag, "GePushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d(logTag, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() +
                "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() +
                "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() +
                "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(logTag, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() +
                "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() +
                "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() +
                "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(logTag, "onReceiveClientId -> " + "clientid = " + clientid);


        // setPackage keeps the broadcast inside this app; receivers must listen for exactly
        // "action_push_id" and read "pushid".
        Intent intent = new Intent();
        intent.setAction("action_push_id");
        intent.setPackage(getPackageName());
        intent.putExtra("pushid", clientid);
        getApplication().sendBroadcast(intent);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // The action code tells which command this result answers; it is only logged here.
        int action = cmdMessage.getAction();
        Log.e(logTag, "onReceiveCommandResult -> " + action);

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback outcome is only logged; the payload below is handled whether it succeeded
        // or not.
        Log.d(logTag, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(logTag, "onReceiveMessageData -> " +
                "appid = " + appid + "\n" +
                "taskid = " + taskid + "\n" +
                "messageid = " + messageid + "\n" +
                "pkg = " + pkgName + "\n" +
                "cid = " + cid
        );

        // 自定义接收数据内容
        if (payload == null) {

            // With no payload nothing is broadcast, so receivers get no event for this message.
            Log.e(logTag, "receiver payload = null");

        } else {

            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Log.d(logTag, "receiver payload = " + data);
            // Receivers must listen for "action_push_transform" and read the text from "pushdata".
            Intent intent = new Intent();
            intent.setAction("action_push_transform");
            intent.setPackage(getPackageName());
            intent.putExtra("pushdata", data);
            getApplication().sendBroadcast(intent);

        }

        // Separator closes one message's block in the log.
        Log.d(logTag, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(logTag, "onReceiveOnlineState -> " + online);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e(logTag, "onReceiveServicePid -> " + pid);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(logTag, "onStartCommand");

        // Returns the base class's start mode, leaving restart behaviour to the SDK.
        return super.onStartCommand(intent, flags, startId);
    }
}
