package com.tellatia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellatia.App;
import com.tellatia.MainActivity;

/**
 * Boot, screen on and unlock start MainService again. A tapped notification (MainService sets its
 * click action as this intent's action) opens MainActivity with that action as "ation" and the
 * notification's Bundle, both whole and as plain extras (a push carries its "link").
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)) {
            App.getInstance().startMainService();
            return;
        }

        Bundle bundle = intent.getBundleExtra(Bundle.class.getName());
        Intent main = new Intent(App.getInstance(), MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.putExtra("ation", action);
        if (bundle != null) {
            main.putExtra(Bundle.class.getName(), bundle);
            main.putExtras(bundle);
        }
        App.getInstance().startActivity(main);
    }
}
