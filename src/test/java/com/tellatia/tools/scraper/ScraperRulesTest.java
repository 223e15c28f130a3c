/*
 * Passes pages to PlatformRegistry.detector together with a package name and collects each
 * LivePlatformUser delivered as event data to a listener added on EventDispatcher. Two tests hand
 * over page text and read the list as soon as detector returns. The third starts LocalServer,
 * serves a page built from a random tag, and passes a link to it. It then idles the main looper
 * until the user arrives.
 */
package com.tellatia.tools.scraper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tellatia.base.event.EventDispatcher;
import com.tellatia.push.PushJobsTest;
import com.tellatia.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The profile parsers on pages the platforms serve (here from this machine): what they read and what they leave out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScraperRulesTest {

    static List<LivePlatformUser> parsed(String page) {
        List<LivePlatformUser> users = new ArrayList<>();
        // The listener must be in place before detector runs, since the result comes only as an
        // event; reading the list right after the call suits parsers that publish at once.
        EventDispatcher.getInstance().addListener(0, event -> users.add((LivePlatformUser) event.getData()));
        PlatformRegistry.getInstance().detector(page, "com.smile.gifmaker");
        return users;
    }

    @Test
    public void aProfileThatShowsNoFanCountIsStillRead() {
        List<LivePlatformUser> users = parsed("<html><script>{\"userIdInfo\":{\"userId\":5151,\"userEid\":\"k5151\"}}</script>"
                + "<div class=\"name\">Ann</div><p>20<span class=\"small\">关注</span></p></html>");
        assertEquals(1, users.size());
        assertEquals("5151", users.get(0).getUserid());
        assertEquals("k5151", users.get(0).getUnionId());
        // With no fan-count element the fan count stays 0, while the follow count, 20, is still
        // read.
        assertEquals(0, users.get(0).getFansCount());
        assertEquals(20, users.get(0).getRegardCount());
    }

    @Test
    public void aPageWithoutTheUserIdGivesNoUser() {
        // The name and fan count are present but the userIdInfo script is not, so no user is
        // published at all.
        assertTrue(parsed("<html><div class=\"name\">Ann</div><div class=\"fans-follows\">1.5w</div></html>").isEmpty());
    }

    /** A Huya room: the room number and sharer come from the link, the rest from the fetched page. */
    @Test
    public void aHuyaRoomLinkIsReadFromItsPage() throws Exception {
        LocalServer.start();
        // The tag keeps the served file name, room number and title different between runs, so
        // data from another run cannot satisfy the assertions.
        String tag = Long.toString(System.nanoTime() % 1000000L);
        String page = "<h1 id=\"J_roomTitle\" title=\"夜猫" + tag + "\">x</h1><img id=\"avatar-img\" src=\"http://127.0.0.1/h.png\">"
                + "<div id=\"activityCount\">5208</div>";
        // The link carries the room number after the platform path in from= and the sharer in
        // shareUid=, the values later expected as user id and union id; the trailing & closes the
        // last parameter.
        String url = PushJobsTest.serve("huya-" + tag + ".html", page.getBytes(StandardCharsets.UTF_8))
                + "?from=www.huya.com/" + tag + "&shareUid=s" + tag + "&";
        List<LivePlatformUser> users = new ArrayList<>();
        EventDispatcher.getInstance().addListener(0, event -> users.add((LivePlatformUser) event.getData()));
        PlatformRegistry.getInstance().detector(url, "com.duowan.kiwi");
        // The user arrives only after the page is fetched, so each round idles the main looper and
        // sleeps 20 ms, for at most 200 rounds, about four seconds in all.
        for (int i = 0; i < 200 && users.isEmpty(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, users.size());
        assertEquals(tag, users.get(0).getUserid());
        assertEquals("s" + tag, users.get(0).getUnionId());
        assertEquals("夜猫" + tag, users.get(0).getUserName());
        // The fan count, 5208, comes from the fetched page's activityCount element, not from the
        // link.
        assertEquals(5208, users.get(0).getFansCount());
    }
}
