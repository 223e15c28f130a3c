package com.tellatia.activity.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.message.ActivityMyFriends;
import com.tellatia.activity.message.ActivityUserSearch;
import com.tellatia.activity.mine.ActivityAdministrator;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.activity.mine.administrator.ActivityUserRoleManager;
import com.tellatia.entity.user.User;
import com.tellatia.server.LocalServer;
import com.tellatia.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/** People jobs: profiles, follows, cover, friends and people lists, from the Mine drawer. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends JobsTestBase {

    /**
     * Six characters of a random UUID, added to every nickname this test makes.
     */
    final String tag = UUID.randomUUID().toString().substring(0, 6);

    @Before
    public void nickname() {
        // The nickname is set on the server, then the user is read back and saved locally so the
        // screens show it.
        Map<String, String> fields = new HashMap<>();
        fields.put("nickname", "Me" + tag);
        listen(cb -> WebServiceFacade.updateUserProfile(fields, cb));
        me = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(me);
    }

    // ---------------------------------------------------------------- a user's profile page

    @Test
    public void openingSomeonesProfileShowsThemAndSendsTheVisitedMessage() throws Exception {
        // other returns the uid at index 0 and the token at index 1.
        String[] host = other("Host" + tag);
        // a game the host declared (the data file's game 3), shown on the profile by its region's name
        http("POST", "/api/v1/user/game", host[1], "{\"gameId\":3,\"regionId\":6}");
        ActivityPersonal page = profile(host[0], "Host" + tag);
        waitFor(() -> ("Host" + tag).equals(((TextView) page.findViewById(R.id.txt_nickname)).getText().toString()));
        // The game row is matched by the region name it shows.
        waitForRow(page.findViewById(R.id.gamelist), "二区");
        Intent sent = null;
        // Keeps the last "action.im.msg.send" broadcast, which should be the visit message sent as
        // the profile opened.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent = "action.im.msg.send".equals(i.getAction()) ? i : sent;
        }
        Bundle message = sent.getBundleExtra(Bundle.class.getName());
        // The bundle holds type 3, the host's id as user-id and my id as target-id.
        assertEquals(3, message.getInt("type"));
        assertEquals(host[0], message.getString("user-id"));
        assertEquals("" + me.getId(), message.getString("target-id"));
    }

    // ---------------------------------------------------------------- follow or unfollow a user

    @Test
    public void followingShowsMeAmongTheirFansAndUnfollowingRemovesMe() throws Exception {
        String[] idol = other("Idol" + tag);
        // Two pages of the same user are opened; the earlier one follows again at 437 to show that
        // a repeat follow is counted once.
        ActivityPersonal earlier = profile(idol[0], "Idol" + tag);
        ActivityPersonal page = profile(idol[0], "Idol" + tag);
        TextView fansCount = page.findViewById(R.id.txt_follower_count);
        click(page, R.id.txt_follow);
        waitFor(() -> "1".equals(fansCount.getText().toString()));
        click(earlier, R.id.txt_follow); // the profile opened before follows again: counted once
        // Waits for the follow requests to be answered before the fans list is read.
        waitForAnswers("/api/v1/user/social");

        click(page, R.id.follower_layout);
        ActivityPeople fans = started(page, ActivityPeople.class);
        assertEquals("粉丝", ((TextView) fans.findViewById(R.id.txt_title)).getText().toString());
        waitForUser(fragment(fans, FragmentPeople.class).recyclerView, "Me" + tag);
        // Exactly one fan: the repeat follow did not add a second row.
        assertEquals(1, fragment(fans, FragmentPeople.class).recyclerView.getAdapter().getItemCount());

        click(page, R.id.txt_follow);
        waitFor(() -> "0".equals(fansCount.getText().toString()));
        // The server's follower list for the idol must no longer hold my uid; it is asked with no
        // token.
        assertFalse(http("GET", "/api/v1/user/social/byTarget/" + idol[0] + "/0", null).contains("\"uid\":" + me.getId()));
    }

    // ---------------------------------------------------------------- change my profile cover

    @Test
    public void coverPickedOnMyProfileIsUploadedAndSavedAndEditOpensTheEditor() throws Exception {
        ActivityPersonal mine = open(drawer(), R.id.transaction_mine_accountpage_personal, ActivityPersonal.class);
        click(mine, R.id.txt_icon);
        // The picker is answered with image(), as if the user had picked it.
        Intent picker = shadowOf(mine).getNextStartedActivityForResult().intent;
        shadowOf(mine).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image()))));
        // Polls until the saved user's poster is a URL, which means the upload finished and
        // preferences were updated.
        waitFor(() -> null != AppPreferences.getUser().getPoster() && AppPreferences.getUser().getPoster().startsWith("http"));
        User saved = (User) listen(WebServiceFacade::fetchCurrentUser);
        // The server's copy must match the local one.
        assertEquals(AppPreferences.getUser().getPoster(), saved.getPoster());

        click(mine, R.id.txt_edit_info);
        assertEquals(ActivityMineEdit.class.getName(), shadowOf(mine).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- my friends and who I follow

    @Test
    public void myFriendsAreTheMutualFollowsAndMyFollowingListsEveryone() throws Exception {
        String[] pal = other("Pal" + tag), star = other("Star" + tag);
        http("POST", "/api/v1/user/social", pal[1], "{\"targetId\":" + me.getId() + ",\"type\":0}");
        call(cb -> ServiceCaller.getInstance().createSocialKindZero(cb, Long.parseLong(pal[0])));
        call(cb -> ServiceCaller.getInstance().createSocialKindZero(cb, Long.parseLong(star[0])));

        ActivityPersonal mine = open(drawer(), R.id.transaction_mine_accountpage_personal, ActivityPersonal.class);
        click(mine, R.id.following_layout);
        ActivityMyFriends friends = started(mine, ActivityMyFriends.class);
        // The type 3 list holds only mutual follows, so it shows just pal.
        RecyclerView pals = people(friends, 3).recyclerView;
        waitForUser(pals, "Pal" + tag);
        assertEquals(1, pals.getAdapter().getItemCount());

        click(friends, R.id.view_tabs_2);
        waitForUser(people(friends, 1).recyclerView, "Pal" + tag);
        waitForUser(people(friends, 1).recyclerView, "Star" + tag);
    }

    // ---------------------------------------------------------------- people lists of a given kind

    @Test
    public void roleHoldersListShowsTheUserGrantedTheRole() throws Exception {
        String[] scout = other("Scout" + tag);
        giveRoles(2);
        Activity drawer = drawer();
        ActivityAdministrator hub = open(drawer, R.id.transaction_mine_item_master, ActivityAdministrator.class);
        ActivityUserRoleManager roles = open(hub, R.id.btnMgrRole, ActivityUserRoleManager.class);
        // The role row is found by its label text; its count_following view opens a dialog that
        // takes a uid.
        View row = waitForRow(roles.findViewById(R.id.recycler_data_list1), "星探管理员");
        click(row.findViewById(R.id.count_following));
        Dialog choose = ShadowDialog.getLatestDialog();
        ((EditText) choose.findViewById(R.id.edtCode)).setText(scout[0]);
        click(choose.findViewById(R.id.btnOk));
        // Waits for the dialog to close, which is taken as the grant being done.
        waitFor(() -> !choose.isShowing());

        // The row's count_fans view opens the list of holders of that role.
        click(row.findViewById(R.id.count_fans));
        ActivityPeople holders = started(roles, ActivityPeople.class);
        waitForUser(fragment(holders, FragmentPeople.class).recyclerView, "Scout" + tag);
    }

    @Test
    public void ambassadorIsRemovedFromTheAmbassadorsListAfterAsking() throws Exception {
        String[] amb = other("Amb" + tag);
        // Roles 2 and 30 let me open the role 30 list; the other user is given role 7 and must
        // show in it.
        giveRoles(2, 30);
        call(cb -> ServiceCaller.getInstance().saveUserRole(cb, Long.parseLong(amb[0]), 7));
        ActivityPeople list = start(ActivityPeople.class, route("adj://role/30"));
        RecyclerView rows = fragment(list, FragmentPeople.class).recyclerView;
        click(waitForUser(rows, "Amb" + tag).findViewById(R.id.follow_button));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(hasText(ask.getWindow().getDecorView(), "是否确定移除？"));
        click(ask.findViewById(R.id.btn_ok));
        waitFor(() -> !hasText(rows, "Amb" + tag));
        // The server's role 7 list, asked with amb's token and up to 500 rows, must no longer hold
        // the name.
        assertFalse(http("GET", "/api/v1/role/find/byEndue/7?size=500", amb[1]).contains("Amb" + tag));
    }

    // ---------------------------------------------------------------- role user lists

    @Test
    public void rankLinkListsTheRankedUsers() throws Exception {
        String[] ranked = other("Rank" + tag);
        LocalServer.put("com.tellatia.entity.internal.UserRank", "{\"uid\":" + ranked[0] + ",\"rankValue\":9}");
        ActivityFragment page = start(ActivityFragment.class, route("adj://rank/8/1"));
        waitForUser(fragment(page, FragmentRoleUsers.class).recyclerView, "Rank" + tag);
    }

    // ---------------------------------------------------------------- helpers

    /** Someone's profile, found through the drawer's user search. */
    static ActivityPersonal profile(String uid, String nickname) {
        ActivityUserSearch search = open(drawer(), R.id.transaction_activity_mine_item_user_search, ActivityUserSearch.class);
        ((EditText) search.findViewById(R.id.edt_content)).setText(uid);
        click(search, R.id.btn_search);
        View row = waitForRow(search.findViewById(R.id.recycler_view), nickname);
        click(row.findViewById(R.id.root_layout));
        ActivityPersonal page = started(search, ActivityPersonal.class);
        // Returns only after the profile's own load is answered.
        waitForAnswers("/api/v1/user/" + uid); // the profile it loads as it starts, which would undo a follow tapped before
        return page;
    }

    /** The people list of that type the screen holds. */
    static FragmentPeople people(FragmentActivity host, int type) {
        // Lays out the window on each poll so the fragments' views exist; a fragment counts only
        // once its recyclerView is set, and the last match found is kept.
        FragmentPeople[] found = new FragmentPeople[1];
        waitFor(() -> {
            layout(host.getWindow().getDecorView());
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentPeople && ((FragmentPeople) f).type == type && null != ((FragmentPeople) f).recyclerView) {
                    found[0] = (FragmentPeople) f;
                }
            }
            return null != found[0];
        });
        return found[0];
    }

    /** Another user signed in on their own device: {uid, token}. */
    static String[] other(String nickname) throws Exception {
        // Registers a random device for the new user, with the nickname as its device name.
        JsonObject feed = JsonParser.parseString(http("POST", "/api/v1/token/device", null,
                "{\"deviceUuid\":\"" + UUID.randomUUID() + "\",\"deviceName\":\"" + nickname + "\"}")).getAsJsonObject();
        // The uid comes from liveToken.uid and the token from the top-level token field.
        return new String[]{feed.getAsJsonObject("liveToken").get("uid").getAsString(), feed.get("token").getAsString()};
    }

    static String http(String verb, String path, String token, String... body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalServer.start() + path).openConnection();
        c.setRequestMethod(verb);
        if (null != token) {
            // The token is sent as the raw Authorization value; without one the request goes out
            // unauthenticated.
            c.setRequestProperty("Authorization", token);
        }
        // Only the first body element is sent; with no body the request has no output.
        if (body.length > 0) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body[0].getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter reads the whole response as one token, and an empty body gives
            // "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
