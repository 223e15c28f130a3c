/*
 * Logs user 1001 in through the ImManager singleton and a separate YIMService instance in as 1002,
 * then sends one custom message each way. The main looper is idled before the checks so that
 * posted callbacks have run. The test then checks the Listener's recorded events, and that the
 * history of the 1002 conversation holds both messages, the received one first.
 */
package com.mirelor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alvivan.imsdk.YIMMessage;
import com.alvivan.imsdk.YIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Private chat through ImManager over the in-process IM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImManagerTest {

    /**
     * Implements both callback interfaces but records only login results, received messages and
     * send results, each as one string, so the checks can use contains without relying on order.
     */
    static class Listener implements LoginCallback, ImMessageCallback {
        final List<String> events = new ArrayList<>();
        public void onLoginState(boolean ok) { events.add("login " + ok); }
        public void onLogoutState(boolean ok) { }
        public void onLoginCode(int code) { }
        public void onRoomJoined(boolean ok, String channel) { }
        public void onRoomLeft(String channel) { }
        public void onMembersChanged(List<String> joined, List<String> left) { }
        public void onMessageReceived(long id, long time, String userId, String data, String type, String extra) {
            events.add("recv " + userId + " " + data + " " + type + " " + extra);
        }
        public void onMessageSent(boolean ok, Long id, Integer code, Integer type, Boolean forbid, Integer reason, Long end) {
            events.add("sent " + ok + " " + id);
        }
    }

    @Test
    public void messageOfOneUserReachesTheOthersListenerAndHistory() {
        ImManager im = ImManager.getInstance();
        Listener listener = new Listener();
        im.init(RuntimeEnvironment.getApplication(), "key", "secret");
        im.login("1001", listener, listener);
        YIMService peer = new YIMService();
        peer.login("1002", "1002", "");
        // The body is JSON with msg-data, media-type and media-extra; the recv assertion expects
        // these three fields to arrive split out as data, type and extra.
        String custom = "{\"msg-data\":\"hello\",\"media-type\":\"image\",\"media-extra\":\"{}\"}";
        peer.sendCustomMessage("1001", 1, custom.getBytes(), custom.getBytes().length);
        // The returned status carries the message id that both the sent callback and the history
        // entry must match.
        YIMService.MessageSendStatus reply = im.sendCustom("1002", "hi", false, "", "");
        // Callbacks are posted to the main looper; idling runs them before any assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // The login result must be the very first event, ahead of any message.
        assertEquals("login true", listener.events.get(0));
        assertTrue(listener.events.contains("recv 1002 hello image {}"));
        assertTrue(listener.events.contains("sent true " + reply.getMessageId()));
        List<YIMMessage> history = YIMService.getInstance().queryHistoryMessage("1002", 1).getMessageList();
        // Two entries in send order: the peer's message first, then the reply.
        assertEquals(2, history.size());
        assertEquals("1002", history.get(0).getSenderID());
        assertEquals(reply.getMessageId(), history.get(1).getMessageID());
        // Both sessions are closed so that login state does not carry into other tests.
        peer.logout();
        im.release();
    }
}
