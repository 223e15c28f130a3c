/*
 * Joins a voice channel through the VoiceManager singleton and checks the callbacks, each of which
 * runs only when the main looper is idled. The test expects init, then joined with the channel
 * name, then left, in that order. It also expects one member change that adds the joining user and
 * removes no one.
 */
package com.mirelor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A voice room through VoiceManager over the voice engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceManagerTest {

    @Test
    public void memberChangeOfTheRoomReachesTheCallback() throws Exception {
        List<String> events = new ArrayList<>();
        List<String> members = new ArrayList<>();
        VoiceManager voice = VoiceManager.getInstance();
        voice.init(RuntimeEnvironment.getApplication(), "key", "secret", "", new VoiceCallback() {
            public void onStateChanged(boolean isInit) { events.add("init " + isInit); }
            public void onChannelJoined(boolean ok, String channel) { events.add("joined " + channel); }
            public void onChannelLeft(String channel) { events.add("left"); }
            public void onVoiceMembersChanged(List<String> joined, List<String> left) {
                members.addAll(joined);
                // This assertion runs inside the callback, so it fails the test during the looper
                // idle if anyone is reported leaving.
                assertTrue(left.isEmpty());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The return value reports only that the join was accepted; the joined event itself comes
        // later through the looper.
        assertTrue(voice.joinChannel("room-7", "1001"));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly the joining user is reported, once.
        assertEquals(Collections.singletonList("1001"), members);
        voice.leaveAllChannels();
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing the whole list as a string fixes both the order and the count of events.
        assertEquals("[init true, joined room-7, left]", events.toString());
        voice.uninit();
    }
}
