// Stand-in for Getui push (com.igexin.sdk, not served): issues a client id made on the device
// (kept in preferences) and hands it to the app's GTIntentService; what is sent to the app's
// PushService is passed on to that GTIntentService too (see GTIntentService for the extras).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> pushService) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", clientId).apply();
        }
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        if (clientId != null) {
            context.startService(new Intent(context, service)
                    .putExtra(GTIntentService.EXTRA_PID, Process.myPid())
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return clientId != null && taskId != null && messageId != null;
    }

    Class<? extends GTIntentService> intentService() {
        return intentService;
    }

    String clientId() {
        return clientId;
    }
}
