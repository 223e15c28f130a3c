/*
 * Registers a ServiceBroadcastReceiver on the test application for six actions, sends one
 * broadcast per action with the extra that action carries, then drains the main looper. A
 * Handler.Callback on the main looper keeps a copy of every message it receives. The assertions
 * read those copies in send order, checking each code and the arg1 or obj that broadcast is
 * expected to become.
 */
package com.tellatia.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tellatia.entity.app.LiveApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The broadcasts the app sends reach the handlers as the message codes and objects they read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceBroadcastReceiverTest {

    @Test
    public void actionsBecomeHandlerMessages() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message.obtain(msg) copies the message because the looper recycles the original
                // after dispatch, which would clear its fields before the assertions read them.
                got.add(Message.obtain(msg));
                // Returning false passes the message on to the Handler's own handleMessage, which
                // a plain Handler leaves empty, so the callback only records.
                return false;
            }
        });
        IntentFilter filter = new IntentFilter();
        // The filter lists exactly the actions sent below; an action left out here never reaches
        // the receiver, and the count of six fails.
        for (String a : new String[]{"action.im.msg.update", "action_push_id", "upgrade_silent",
                "action.im.msg.send", "main.alvivan.talk.leave", "main.user.relogin"}) {
            filter.addAction(a);
        }
        app.registerReceiver(new ServiceBroadcastReceiver(handler), filter);

        LiveApp liveApp = new LiveApp();
        Bundle args = new Bundle();
        args.putString("value", "hi");
        app.sendBroadcast(new Intent("action.im.msg.update").putExtra("type", 2));
        app.sendBroadcast(new Intent("action_push_id").putExtra("pushid", "cid-1"));
        app.sendBroadcast(new Intent("upgrade_silent").putExtra(LiveApp.class.getName(), liveApp));
        app.sendBroadcast(new Intent("action.im.msg.send").putExtra(Bundle.class.getName(), args));
        app.sendBroadcast(new Intent("main.alvivan.talk.leave").putExtra("room-id", "r9"));
        app.sendBroadcast(new Intent("main.user.relogin"));
        // Broadcasts and the handler messages they lead to both wait on the main looper, so got
        // stays empty until it is idled.
        ShadowLooper.idleMainLooper();

        assertEquals(6, got.size());
        assertEquals(3, got.get(0).what);
        // The int type extra, 2, travels in arg1 rather than in obj.
        assertEquals(2, got.get(0).arg1);
        assertEquals(29, got.get(1).what);
        assertEquals("cid-1", got.get(1).obj);
        assertEquals(35, got.get(2).what);
        assertEquals(liveApp, got.get(2).obj);
        assertEquals(1, got.get(3).what);
        assertEquals("hi", ((Bundle) got.get(3).obj).getString("value"));
        assertEquals(19, got.get(4).what);
        assertEquals("r9", got.get(4).obj);
        assertEquals(32, got.get(5).what);
    }
}
