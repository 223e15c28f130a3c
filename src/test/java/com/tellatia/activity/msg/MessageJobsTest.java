package com.tellatia.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivan.imsdk.YIMService;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentMessage;
import com.tellatia.FragmentMsgMgr;
import com.tellatia.JobsTestBase;
import com.tellatia.MainActivity;
import com.tellatia.MainService;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.views.dialog.DialogTaskJoinWx;
import com.tellatia.activity.message.ActivityMyReward;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.activity.message.ActivityTeachGroupUser;
import com.tellatia.activity.message.ActivityUserSearch;
import com.tellatia.activity.message.FragmentOtherMsg;
import com.tellatia.activity.message.FragmentStudent;
import com.tellatia.activity.mine.ActivityInviteCollection;
import com.tellatia.activity.mine.ActivityMineInvites;
import com.tellatia.data.database.DbMgr;
import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The messaging jobs, driven through their screens over the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends JobsTestBase {

    /**
     * Set in setup, and compared by id and nickname in most tests.
     */
    User peer;
    /**
     * A random device id per test instance, so each test gets its own peer; switchToPeer signs in
     * again on this same id and the tests expect to be the same peer account then.
     */
    final String peerDevice = UUID.randomUUID().toString();

    /** Two users of the stand-in, each on a device of its own, both named; the app signed in as `me`, its IM on. */
    @Before
    public void twoUsers() throws Exception {
        // The order matters: the peer is signed in first, then login() moves the app to the test
        // user, and only then is that user renamed, so its nickname can carry its id.
        peer = signIn(peerDevice, "对方");
        login();
        me = named("我" + me.getId());
        // The service must exist before the login broadcast is sent.
        Robolectric.buildService(MainService.class).create();
        App.getInstance().sendBroadcast(new Intent("main.user.login"));
        // Idling the main looper runs the queued broadcast and whatever it posts, so the IM login
        // has been handled before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the device, reads the current user to learn its id, then names it nickname plus
     * id; for example "对方" with id 57 becomes "对方57", so rows can be told apart by nickname.
     */
    static User signIn(String deviceUuid, String nickname) {
        Device device = new Device();
        device.setDeviceUuid(deviceUuid);
        assertNotNull(listen(cb -> WebServiceFacade.uploadDevice(device, cb)));
        User user = (User) listen(WebServiceFacade::fetchCurrentUser);
        return named(nickname + user.getId());
    }

    /**
     * Refetches after the update so the returned user carries the server's copy, and saves it so
     * screens that read the stored user show the new name.
     */
    static User named(String nickname) {
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("nickname", nickname), cb));
        User user = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(user);
        return user;
    }

    /** The app as the other user now uses it on this device: signed in as the peer, its IM logged in anew. */
    void switchToPeer() {
        // The returned user is not needed, because the peer field already holds it; the relogin
        // broadcast then makes the app log its IM in under the new account.
        signIn(peerDevice, "对方");
        App.getInstance().sendBroadcast(new Intent("main.user.relogin"));
    }

    /** The chat with the peer, from the "private message" button of the peer's profile, found by the drawer's user search. */
    ActivityPrivateMsgIm openChat() {
        // The search is by the peer's numeric id typed as text, and the result row is picked by
        // nickname.
        ActivityUserSearch search = open(drawer(), R.id.transaction_activity_mine_item_user_search, ActivityUserSearch.class);
        ((EditText) search.findViewById(R.id.edt_content)).setText("" + peer.getId());
        click(search, R.id.btn_search);
        click(waitForRow(search.findViewById(R.id.recycler_view), peer.getNickname()).findViewById(R.id.root_layout));
        // Tapping the row starts the profile; its private-message button then opens the chat.
        return open(started(search, ActivityPersonal.class), R.id.txt_send_private, ActivityPrivateMsgIm.class);
    }

    static void send(ActivityPrivateMsgIm chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_message)).setText(text);
        click(chat, R.id.btn_msg);
    }

    /** The message centre as the message button of the home page opens it. */
    static ActivityFragment messageCentre() {
        // Goes through the home page's message button, not straight to the centre, so the button's
        // routing is tested as well.
        MainActivity main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        click(main, R.id.btn_message);
        Intent centre = nextStarted(main);
        // Checks that the intent names the message manager fragment before the test starts the
        // activity with that same intent.
        assertEquals(FragmentMsgMgr.class.getName(), centre.getStringExtra("key"));
        return start(ActivityFragment.class, centre);
    }

    /** The list of the message centre's tab that shows that fragment type (and "type" argument, if not -1). */
    static RecyclerView tab(ActivityFragment centre, Class<?> type, int arg, int listId) {
        // Walks the manager's child fragments and returns the first match; arg -1 matches any
        // fragment of the type, otherwise its "type" argument must equal arg, so tab(centre,
        // FragmentOtherMsg.class, 3, ...) picks the tab built with type 3.
        FragmentMsgMgr mgr = fragment(centre, FragmentMsgMgr.class);
        for (Fragment f : mgr.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && (arg < 0 || f.getArguments().getInt("type") == arg)) {
                return f.getView().findViewById(listId);
            }
        }
        // When no tab matches, the failure names the type that was looked for.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static RecyclerView conversations(ActivityFragment centre) {
        return tab(centre, FragmentMessage.class, -1, R.id.recyclerView);
    }

    /** The chat's message has gone out through the IM (its echo empties the input). */
    static void sent(ActivityPrivateMsgIm chat) {
        // Polls until the input is empty, which the class comment above takes as the IM's echo of
        // the send.
        waitFor(() -> ((EditText) chat.findViewById(R.id.edt_message)).getText().length() == 0);
    }

    static List<table_msg_data> stored(User owner, User other, int type) {
        // The ids are passed as strings; type 2 is the value every call here uses for chat
        // messages.
        List<table_msg_data> list = DbMgr.instance().getMsgDataList("" + owner.getId(), "" + other.getId(), type);
        // A null list is turned into an empty one so callers can use size(), get() and stream()
        // straight away.
        return null == list ? Collections.emptyList() : list;
    }

    @Test
    public void d1_conversationListOpensTheChat() {
        ActivityPrivateMsgIm chat = openChat();
        send(chat, "晚上开黑吗");
        sent(chat);
        chat.finish();

        ActivityFragment centre = messageCentre();
        // The conversation row is found by the last message's text and must also show the peer's
        // nickname.
        View row = waitForRow(conversations(centre), "晚上开黑吗");
        assertTrue(hasText(row, peer.getNickname()));
        click(row.findViewById(R.id.content));
        // Tapping the row must start the chat again, and it must load the earlier message.
        ActivityPrivateMsgIm again = started(centre, ActivityPrivateMsgIm.class);
        waitForRow(again.findViewById(R.id.list_msg), "晚上开黑吗");
    }

    @Test
    public void d2_textAndImageReachThePeerAndBothConversationLists() throws Exception {
        ActivityPrivateMsgIm chat = openChat();
        send(chat, "你好呀");
        sent(chat);
        // the input emptied is the "more" button: its one item picks an image, which goes up to the stand-in
        click(chat, R.id.btn_msg);
        // Picks the dialog's first item; the picker it starts is then answered below as if image()
        // had been chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(chat).receiveResult(nextStarted(chat), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image()))));
        // The upload is done once a stored message from me to the peer holds a URL starting with
        // "http" rather than a local path.
        waitFor(() -> stored(me, peer, 2).stream().anyMatch(m -> m.getContent().startsWith("http")));
        chat.finish();
        waitForRow(conversations(messageCentre()), peer.getNickname());

        switchToPeer();
        // On the peer's side both messages arrive in order: the text at index 0, then the image at
        // index 1, whose arg2 is "image".
        waitFor(() -> stored(peer, me, 2).size() == 2);
        assertEquals("你好呀", stored(peer, me, 2).get(0).getContent());
        String url = stored(peer, me, 2).get(1).getContent();
        assertEquals("image", stored(peer, me, 2).get(1).getArg2());
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        waitForRow(conversations(messageCentre()), me.getNickname());
    }

    @Test
    public void d2_backInTheChatTheGreetingOfAServiceUserIsNotRepeated() {
        // An operator gives the peer role 10, which should make a chat with it open with the
        // greeting text checked below.
        asOperator(() -> assertNotNull(call(cb -> ServiceCaller.getInstance().saveUserRole(cb, peer.getId(), 10))));
        org.robolectric.android.controller.ActivityController<ActivityPrivateMsgIm> chat =
                Robolectric.buildActivity(ActivityPrivateMsgIm.class, openChat().getIntent()).setup();
        RecyclerView list = chat.get().findViewById(R.id.list_msg);
        waitForRow(list, "很高兴为您服务");
        // The number of rows once the greeting shows, compared after the resume.
        int shown = list.getAdapter().getItemCount();
        chat.pause().stop().restart().start().resume(); // back from the image picker
        waitForAnswers("/");
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void d2_anEmptyMessageIsNotSent() {
        ActivityPrivateMsgIm chat = openChat();
        // Only spaces are typed; nothing may be stored, and the check is made at once, with no
        // wait.
        send(chat, "   ");
        assertTrue(stored(me, peer, 2).isEmpty());
    }

    @Test
    public void d6_aMessageInTheBackgroundIsNotified() {
        ActivityPrivateMsgIm chat = openChat();
        send(chat, "在吗");
        sent(chat);
        chat.finish();

        switchToPeer();
        NotificationManager notifications = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification text is built from my nickname, so only a message from me matches; the
        // check polls until such a notification is posted.
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                ("用户【" + me.getNickname() + "】发来一条消息").equals(shadowOf(n).getContentText().toString())));
    }

    @Test
    public void d7_searchFindsAUserAndOpensTheProfile() {
        ActivityUserSearch search = open(drawer(), R.id.transaction_activity_mine_item_user_search, ActivityUserSearch.class);
        ((EditText) search.findViewById(R.id.edt_content)).setText("" + peer.getId());
        click(search, R.id.btn_search);
        View row = waitForRow(search.findViewById(R.id.recycler_view), peer.getNickname());
        click(row.findViewById(R.id.root_layout));
        Intent profile = nextStarted(search);
        assertEquals(ActivityPersonal.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the found user as serialized bytes under the User class name,
        // and its id must be the peer's.
        assertEquals(peer.getId(), ((User) CommonUtils.deserialize(profile.getByteArrayExtra(User.class.getName()))).getId());
    }

    @Test
    public void d3_cannedRepliesOfAnAdministratorFillTheInput() {
        // Role 2 is given before the chat opens, so the screen already knows it when it starts.
        giveRoles(2);
        ActivityPrivateMsgIm chat = openChat();
        click(chat, R.id.btn_predefined_msg);
        waitFor(() -> null != ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Only the start of the reply is checked; the first canned reply fills the input and is
        // not sent.
        assertTrue(((EditText) chat.findViewById(R.id.edt_message)).getText().toString().startsWith("您好，我是APP的官方管理员"));
    }

    @Test
    public void d8_theInviterEnteredIsSavedAndShownAndCountsMeAsItsInviteeAndStudent() {
        Activity invites = open(drawer(), R.id.transaction_mine_info_popularity_labels, ActivityMineInvites.class);
        ActivityFragment inviter = open(invites, R.id.btn_adviser, ActivityFragment.class);
        click(inviter, R.id.txt_find_user_by_self);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtCode)).setText("" + peer.getId());
        // The dialog takes the inviter's id as a code.
        click(dialog.findViewById(R.id.btnOk));
        // Polls the server until my invite code holds the peer's id, then waits for the page to
        // show the peer's nickname.
        waitFor(() -> ("" + peer.getId()).equals(((User) listen(WebServiceFacade::fetchCurrentUser)).getInviteCode()));
        waitFor(() -> hasText(inviter.getWindow().getDecorView(), peer.getNickname()));

        switchToPeer(); // the inviter's page counts and lists me, and its tutor centre has me as its student
        Activity peerInvites = open(drawer(), R.id.transaction_mine_info_popularity_labels, ActivityMineInvites.class);
        assertEquals("1", ((TextView) peerInvites.findViewById(R.id.txt_num_invites)).getText().toString());
        click(peerInvites.findViewById(R.id.view_my_invites));
        waitForRow(started(peerInvites, ActivityInviteCollection.class).findViewById(R.id.recycler_view), me.getNickname());
        ActivityFragment centre = start(ActivityFragment.class, route("adj://role/11"));
        // The tutor centre loads its counts after it starts, so the test waits for the view before
        // reading it.
        waitFor(() -> null != centre.findViewById(R.id.id_txt_num_tudi));
        assertEquals("1", ((TextView) centre.findViewById(R.id.id_txt_num_tudi)).getText().toString());
        ActivityFragment students = open(centre, R.id.view_num_tudi, ActivityFragment.class);
        waitForRow(students.findViewById(R.id.recyclerView), me.getNickname());
    }

    @Test
    public void d10_tutorCentreShowsItsCountsAndOpensTheStudents() {
        ActivityFragment centre = start(ActivityFragment.class, route("adj://role/11"));
        waitFor(() -> null != centre.findViewById(R.id.view_num_tudi));
        // The count shown must match the student count of the user saved in setup.
        assertEquals("" + me.getCountStudent(), ((TextView) centre.findViewById(R.id.id_txt_num_tudi)).getText().toString());
        ActivityFragment students = open(centre, R.id.view_num_tudi, ActivityFragment.class);
        assertEquals(FragmentStudent.class.getName(), students.getIntent().getStringExtra("key"));
        // The student list is done when its view_yes view appears; for a new user that comes with
        // no rows.
        waitFor(() -> null != students.findViewById(R.id.view_yes) && students.findViewById(R.id.view_yes).getVisibility() == View.VISIBLE);
    }

    @Test
    public void d5_aVisitShowsInThePeersVisitorsTab() {
        // what the profile page sends when it is opened: "me" visited the peer
        CommonUtils.sendImMessage(peer, 3, "" + me.getId());
        // Waits until the IM history for the peer holds the message before switching, so the visit
        // is there when the peer's app loads its tabs.
        waitFor(() -> !YIMService.getInstance().queryHistoryMessage("" + peer.getId(), 1).getMessageList().isEmpty());

        switchToPeer();
        // Type 3 picks the centre's visitors tab from among its FragmentOtherMsg tabs.
        RecyclerView visitors = tab(messageCentre(), FragmentOtherMsg.class, 3, R.id.id_rv_result);
        waitForRow(visitors, "用户【" + me.getNickname() + "】访问了您的主页");
    }

    @Test
    public void d9_contactingTheCityAgentOpensTheChatWithIt() {
        // The city code comes from the peer's id, so each test appoints its own agent; for id 42
        // it is 10004200, and my location below becomes 10004205.
        int city = 10000000 + (int) peer.getId() * 100;
        asOperator(() -> call(cb -> ServiceCaller.getInstance().appointRole(cb, peer.getId(), city, 11)));
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("locationCode", "" + (city + 5)), cb));
        AppPreferences.saveUser((User) listen(WebServiceFacade::fetchCurrentUser));

        ActivityFragment readme = start(ActivityFragment.class, route("adj://role/7"));
        click(readme, R.id.txt_contact);
        // The chat starts only after the contact request is answered, so startedLater polls for
        // it.
        ActivityPrivateMsgIm chat = startedLater(readme, ActivityPrivateMsgIm.class);
        assertEquals(peer.getNickname(), ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void d12_myRewardsPageLoads() {
        ActivityMyReward rewards = start(ActivityMyReward.class, route("adj://reward/0"));
        // a new user has no reward bills yet
        waitFor(() -> null != rewards.findViewById(R.id.txt_tips) && rewards.findViewById(R.id.txt_tips).getVisibility() == View.VISIBLE);
    }

    @Test
    public void d11_theTutorGroupOfMyRegionShowsItsQrCodeAndEachMemberOnce() throws Exception {
        // For peer id 42 the region is "20004201"; both users are put in it.
        String region = "" + (20000000 + peer.getId() * 100 + 1);
        // First the peer is signed in and moved to the region, then login() returns to the test
        // user, who is moved and renamed, so both are members when the group loads.
        signIn(peerDevice, "对方"); // the peer lives in the region too
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("locationCode", region), cb));
        login();
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("locationCode", region), cb));
        me = named("我" + peer.getId());

        ActivityFragment centre = start(ActivityFragment.class, route("adj://role/11"));
        click(centre, R.id.view_join_teacher_qrcode);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTaskJoinWx && ShadowDialog.getLatestDialog().isShowing());

        click(centre, R.id.view_select_city_teacher); // the group's members: the region's users
        ActivityTeachGroupUser group = startedLater(centre, ActivityTeachGroupUser.class);
        assertEquals("导师群", ((TextView) group.findViewById(R.id.txt_title)).getText().toString());
        waitForRow(group.findViewById(R.id.rcy_list), me.getNickname());
        waitForRow(group.findViewById(R.id.rcy_list), peer.getNickname());
        // Waits until the list requests are answered, so a late page cannot add rows after the
        // count; exactly two rows means each member is shown once.
        waitForAnswers("/api/v1/user/cursorByLocation");
        assertEquals(2, rows(group, R.id.rcy_list));
    }

    /** What the screen starts once its request is answered. */
    static <T extends Activity> T startedLater(Activity from, Class<T> type) {
        // A one-element array lets the lambda keep the intent it found; the wait ends on the first
        // screen started, which must be of the expected class.
        Intent[] next = new Intent[1];
        waitFor(() -> null != (next[0] = nextStarted(from)));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return start(type, next[0]);
    }
}
