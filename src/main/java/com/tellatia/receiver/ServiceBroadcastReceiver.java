package com.tellatia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.chat.ImContent;

/**
 * Turns the app's broadcast actions into messages of the Handler it was made with: each action has
 * its message code (what), and the extras the handler reads go into obj or arg1/arg2. Extras
 * wrapped in a Bundle travel under Bundle's class name.
 */
public class ServiceBroadcastReceiver extends BroadcastReceiver {

    Handler handler = null;

    public ServiceBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    protected void send(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (handler == null || action == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(Bundle.class.getName());
        switch (action) {
            case "action.im.msg.send": send(1, bundle); break;
            case "action.im.msg.recv": send(2, bundle); break;
            // arg1: the message type that changed
            case "action.im.msg.update": handler.obtainMessage(3, intent.getIntExtra("type", -1), 0).sendToTarget(); break;
            case "main.user.login": send(4, null); break;
            case "main.user.logout": send(5, null); break;
            // arg1: views visible, arg2: refresh the reward
            case "main.kaihei.float": handler.obtainMessage(9, intent.getBooleanExtra("value", false) ? 1 : 0,
                    intent.getBooleanExtra("key", false) ? 1 : 0).sendToTarget(); break;
            case "main.kaihei.remove": send(10, intent.getBooleanExtra("value", false)); break;
            case "main.request.screen.shot": send(11, intent.getStringExtra("key")); break;
            case "main.result.screen.shot": send(12, intent.getStringExtra("key")); break;
            case "main.kaihei.giveup": send(13, intent.getSerializableExtra(UserActivityTicket.class.getName())); break;
            case "main.notification.cancel": send(14, null); break;
            case "main.alvivan.talk.preinit": send(15, null); break;
            case "main.alvivan.talk.inited": send(16, intent.getBooleanExtra("value", false)); break;
            case "main.alvivan.talk.joined": send(17, intent.getBooleanExtra("value", false)); break;
            case "main.alvivan.im.joined": send(18, intent.getStringExtra("room-id")); break;
            case "main.alvivan.talk.leave": send(19, intent.getStringExtra("room-id")); break;
            // the handler reads the game, its config and ticket from the intent itself
            case "main.launch.kaihei": send(20, intent); break;
            case "action.im.notify.send": send(21, bundle); break;
            case "action.im.notify.recv": send(22, bundle); break;
            case "action_youmei_im_channel_join": send(26, intent.getStringExtra("room-id")); break;
            case "action_youmei_im_channel_exit": send(27, intent.getStringExtra("room-id")); break;
            case "action.im.msg.notify": send(28, intent.getSerializableExtra(ImContent.class.getName())); break;
            case "action_push_id": send(29, intent.getStringExtra("pushid")); break;
            case "action_push_transform": send(30, intent.getStringExtra("pushdata")); break;
            case "main.user.relogin": send(32, null); break;
            case "upgrade_silent": send(35, intent.getSerializableExtra(LiveApp.class.getName())); break;
            case "charge_wx": send(36, intent.getBooleanExtra("is-msg-ok", false)); break;
            // the third-party login code: Bundle {login_code, open_id, login_mode}
            case "action.3rd.login": send(37, bundle); break;
            default: break;
        }
    }
}
