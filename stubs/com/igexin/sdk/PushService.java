// Stand-in for Getui push (not served): the app's push service; it passes each intent it is
// started with to the registered GTIntentService.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Class<? extends GTIntentService> target = PushManager.getInstance().intentService();
        if (intent != null && intent.getExtras() != null && target != null) {
            startService(new Intent(intent).setClass(this, target));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
