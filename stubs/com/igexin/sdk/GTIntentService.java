// Stand-in for Getui push (not served): receives what the push stand-in hands on and calls the
// matching callback: a client id (EXTRA_CLIENT_ID, with the pid), or a transmitted message
// (EXTRA_PAYLOAD bytes, with optional EXTRA_TASK_ID / EXTRA_MESSAGE_ID).
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            // Online state is reported as true right after each client id, not from a real
            // connection change as Getui does.
            onReceiveOnlineState(this, true);
        }
        if (intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(getPackageName(), PushManager.getInstance().clientId(),
                    intent.getStringExtra(EXTRA_TASK_ID), intent.getStringExtra(EXTRA_MESSAGE_ID),
                    intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    /**
     * Never called here, nor are the two notification callbacks, because only client-id and
     * payload intents are dispatched.
     */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
