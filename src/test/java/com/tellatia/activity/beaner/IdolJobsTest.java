/*
 * Drives the idol jobs through their screens under Robolectric: the playmate application, platform
 * verification from a pasted share link, the army join wizard, the live room and its admin, fan
 * and subscription actions, the idol tools and the idol admin list. Each test first saves the
 * server records a screen loads on start, then opens the screen from the drawer, a route or a
 * notice, and checks both the screen and the records saved afterwards. Shared helpers chain
 * together: applicationForm feeds apply, becomeLivingIdol precedes openLiveRoom, and subscribe
 * precedes outcome. queryPlatformUser reads SHARE and PAGE for the two tests that verify from a
 * link.
 */
package com.tellatia.activity.beaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.scraper.PlatformRegistry;
import com.tellatia.util.AppPreferences;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.RoleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The idol and platform jobs, each driven through its screens from its entry. */
@RunWith(RobolectricTestRunner.class)
public class IdolJobsTest extends JobsTestBase {

    /**
     * Platform id for the records most tests save; the admin list test expects a row with this id
     * to show the platform name 快手.
     */
    static final int KUAISHOU = 7;
    /** A platform of its own, so the platform verification meets no record another test saved. */
    static final int KUAISHOU_LIVE = 71;
    /**
     * Text a user pastes, with the profile URL inside other words; queryPlatformUser asserts the
     * screen extracted exactly that URL, so the URL must be pulled out of the surrounding text.
     */
    static final String SHARE = "看看我的快手主页 http://127.0.0.1/profile/4242 复制打开";
    /** The part of a profile page the Kuaishou parser reads. */
    static final String PAGE = "<html><script>{\"userIdInfo\":{\"userId\":4242,\"userEid\":\"k4242\"}}</script>"
            + "<div class=\"name\">Ann</div><div class=\"fans-follows\">1.5w</div><p>20<span class=\"small\">关注</span></p></html>";

    /** The screen the share link opens, answering as the page's script does once the page loads. */
    static Intent queryPlatformUser(Activity caller) {
        // The query screen is the next activity the caller started; anything else fails the
        // class-name assertion.
        Intent query = nextStarted(caller);
        assertEquals(ActivityQueryPlatformUser.class.getName(), query.getComponent().getClassName());
        // The cover-url extra must be the URL found inside SHARE, with the surrounding words
        // dropped.
        assertEquals("http://127.0.0.1/profile/4242", query.getStringExtra("cover-url"));
        ActivityQueryPlatformUser screen = start(ActivityQueryPlatformUser.class, query);
        // Hands PAGE to the registry's detector with the package the screen was started with, as
        // the loaded page would; the screen finishes only once that parse succeeds, which the
        // following wait depends on.
        PlatformRegistry.getInstance().detector(PAGE, query.getStringExtra("package"));
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not deliver results between activities started this way, so the
        // screen's result intent is passed to the caller's onActivityResult by hand; the caller
        // then continues its own flow, such as saving the platform.
        shadowOf(caller).receiveResult(query, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        return query;
    }

    @Test
    public void a1_playmateApplicationIsSubmitted() {
        // apply finishes only after the commit and its confirm dialog, so the agent record is
        // already saved when it is fetched.
        ActivityIdentificationBeaner screen = apply("会打野");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserAgent agent = (UserAgent) call(cb -> ServiceCaller.getInstance().getUserAgent(cb));
        // The form's default game must be 3; the platform must be whichever one the form had
        // selected, and the intro must be the text typed.
        assertEquals(3, (int) agent.getGameId());
        assertEquals(screen.selectedPlatform.getId(), (int) agent.getPlatformId());
        assertEquals("会打野", agent.getIntro());
    }

    @Test
    public void a1_platformPickedAfterAGameWasScrolledToAndLeftIsTheOneShown() {
        ActivityIdentificationBeaner screen = applicationForm();
        click(screen, R.id.id_tv_beaner_select_game);
        View wheel = screen.pickerView.findViewById(R.id.wheelPicker_layoutPicker);
        // A drag from y 400 to y 0 over two seconds is slow enough to scroll the wheel without a
        // fling, and it ends on the last game.
        long t = android.os.SystemClock.uptimeMillis(); // dragged slowly to the last game
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 400, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 50, 0, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, 50, 0, 0));
        // Cancel leaves the scrolled game unconfirmed; the platform picker opened next must still
        // confirm and close the shared dialog.
        click(screen.pickerView.findViewById(R.id.btnCancel_layoutPicker));
        click(screen, R.id.id_tv_beaner_select_platform);
        click(screen.pickerView.findViewById(R.id.btnConfirm_layoutPicker));
        assertTrue(!screen.pickerDialog.isShowing());
    }

    /** The playmate application from the Mine drawer, with a verified platform. */
    ActivityIdentificationBeaner apply(String intro) {
        // Precondition for the commit: applicationForm has saved a verified platform, so the form
        // has something to select.
        ActivityIdentificationBeaner screen = applicationForm();
        ((EditText) screen.findViewById(R.id.id_edt_info)).setText(intro);
        click(screen, R.id.id_txt_commit);
        // Commit asks for confirmation first; without this the screen never finishes and the wait
        // below times out.
        confirmDialog();
        waitFor(screen::isFinishing);
        return screen;
    }

    /** The playmate application's form from the Mine drawer, once the user's verified platform has loaded. */
    ActivityIdentificationBeaner applicationForm() {
        UserPlatform verified = new UserPlatform();
        verified.setPlatformId(KUAISHOU);
        // The platform user id includes the user's id, so verified records of different test users
        // do not collide.
        verified.setPlatformUserId("pm-" + me.getId());
        // State 1 marks the platform verified, which the form requires before it lets the user
        // apply.
        verified.setState(1);
        call(cb -> ServiceCaller.getInstance().saveUserPlatform(cb, verified));
        ActivityIdentificationBeaner screen = open(drawer(), R.id.transaction_mine_authenication_actor, ActivityIdentificationBeaner.class);
        // The step-1 view gets a TRUE tag once the user's platform has loaded; clicking earlier
        // could find no platform selected.
        waitFor(() -> Boolean.TRUE.equals(screen.findViewById(R.id.id_tv_step_1).getTag()));
        return screen;
    }

    @Test
    public void a2_platformIsVerifiedFromTheShareLink() throws Exception {
        Army army = new Army(); // the army's platform, not verified yet: step 1 of its join wizard
        army.setPlatformId(KUAISHOU_LIVE);
        // execute() completes the save before the wizard opens, because the wizard reads the army
        // on start.
        ServiceManager.getService(RoleService.class).saveArmy(army).execute();
        // The join wizard is opened from a notice routed to the army of the signed-in user's id,
        // since that user owns the army.
        ActivityLivingAuth wizard = start(ActivityLivingAuth.class, noticeOpens("adj://army/" + me.getId()));
        ActivityPlatformAuth screen = open(wizard, R.id.id_tv_step_1, ActivityPlatformAuth.class);
        ((EditText) screen.findViewById(R.id.edtPlatformShare)).setText(SHARE);
        click(screen, R.id.txtCommit);
        // The pasted link leads to the query screen; its result comes back to this screen, which
        // saves the platform and finishes.
        queryPlatformUser(screen);
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserPlatform saved = (UserPlatform) call(cb -> ServiceCaller.getInstance().getUserPlatform(cb, KUAISHOU_LIVE));
        // Both ids come from the userIdInfo object in PAGE: userId 4242 and userEid k4242.
        assertEquals("4242", saved.getPlatformUserId());
        assertEquals("k4242", saved.getPlatformUnionId());
        assertEquals(1, saved.getState());
    }

    /**
     * The signed-in user plays both owner and joiner here, so one set of platform, agent and army
     * records covers both sides.
     */
    @Test
    public void a3_armyJoinWithoutRealNameGoesToReview() throws Exception {
        // the army's owner (here the signed-in user) is an idol with a verified platform, subscribed at step 2
        UserPlatform verified = new UserPlatform();
        verified.setPlatformId(KUAISHOU);
        verified.setPlatformUserId("4242");
        verified.setState(1);
        // Saved before the army and the agent, so step 2's subscribe screen finds a verified
        // platform for the owner.
        call(cb -> ServiceCaller.getInstance().saveUserPlatform(cb, verified));
        UserAgent agent = new UserAgent();
        agent.setPlatformId(KUAISHOU);
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, agent));
        Army army = new Army();
        army.setPlatformId(KUAISHOU);
        army.setShadow("0427");
        ServiceManager.getService(RoleService.class).saveArmy(army).execute();
        credit(5, 50); // the idol's 粉豆, given by the operator
        Intent join = noticeOpens("adj://army/" + me.getId());
        // Step 2 must first end with 完成, not the retry label; the wizard reopened below then
        // starts at step 3.
        assertEquals("完成", outcome(subscribe(start(ActivityLivingAuth.class, join))));

        // A fresh wizard from the same notice, so it reloads its state after the subscription.
        ActivityLivingAuth wizard = start(ActivityLivingAuth.class, join);
        // Step 3 reads the user's platforms from preferences; clicking it before they load would
        // see none.
        waitFor(() -> Boolean.TRUE.equals(wizard.findViewById(R.id.id_tv_step_2).getTag())
                && AppPreferences.getUser().getUserPlatforms() != null);
        click(wizard, R.id.id_auth_txt_3);
        // Step 3 is started by hand from the intent the wizard asked for, since Robolectric does
        // not launch it.
        ActivityLivingAuth2 step3 = start(ActivityLivingAuth2.class, nextStarted(wizard));
        ((EditText) step3.findViewById(R.id.edt_platform_share)).setText(SHARE);
        click(step3, R.id.txt_commit);
        // After the link is parsed, step 3 chooses between its outcomes; here it starts the review
        // screen checked next.
        queryPlatformUser(step3);

        // the page shows no real name matching the army's number: manual review
        Intent review = nextStarted(step3);
        assertEquals(ActivityLivingAuth3.class.getName(), review.getComponent().getClassName());
        ActivityLivingAuth3 auth3 = start(ActivityLivingAuth3.class, review);
        click(auth3, R.id.imgAdd);
        // The picked screenshot is delivered by hand to the picker intent the add button started.
        shadowOf(auth3).receiveResult(nextStarted(auth3), Activity.RESULT_OK, pickedImage());
        // imageUrl is set asynchronously after the pick; committing before it is set would submit
        // no image.
        waitFor(() -> auth3.imageUrl != null);
        click(auth3, R.id.txtCommit);
        waitFor(auth3::isFinishing);

        UserArmy submitted = (UserArmy) call(cb -> ServiceCaller.getInstance().getUserArmy(cb));
        assertEquals(me.getId(), submitted.getArmyUid());
        // STATE_SUBMIT shows the join awaits review; the platform user id is the 4242 parsed from
        // PAGE and the image path is the one auth3 held.
        assertEquals(UserArmy.STATE_SUBMIT, submitted.getState());
        assertEquals("4242", submitted.getPlatformUserId());
        assertEquals(auth3.imageUrl, submitted.getImagePath());
    }

    /** Step 2 of the army's join wizard: the subscribe screen it opens, the fan's follow screenshot picked and sent. */
    static ActivityLivingFocus subscribe(ActivityLivingAuth wizard) {
        click(wizard, R.id.id_tv_step_2);
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals; each poll retries nextStarted until it returns
        // non-null.
        Intent[] next = new Intent[1];
        waitFor(() -> null != (next[0] = nextStarted(wizard)));
        ActivityLivingFocus focus = start(ActivityLivingFocus.class, next[0]);
        // Waits until the auth button is tagged and the owner's platform is loaded; the
        // open-platform button needs that platform.
        waitFor(() -> focus.findViewById(R.id.btn_auth).getTag() != null && focus.userPlatform != null);
        click(focus, R.id.btn_open_platform);
        // Opening the platform asks for confirmation first; the screenshot can be picked only
        // afterwards.
        confirmDialog();
        click(focus, R.id.upload_image);
        shadowOf(focus).receiveResult(nextStarted(focus), Activity.RESULT_OK, pickedImage());
        // Submit starts the upload; the returned screen is read by outcome, which waits for its
        // progress dialog to settle.
        click(focus, R.id.btn_submit);
        return focus;
    }

    /** The button the subscription's progress dialog ends on: 完成 under the reward line, or a retry under the failure. */
    static String outcome(ActivityLivingFocus focus) {
        TextView close = focus.progressDialog.findViewById(R.id.btn_close);
        // The pattern accepts only the two final labels, so the wait keeps polling while the
        // button still shows anything else.
        waitFor(() -> close.getText().toString().matches("完成|传图错误重试"));
        return close.getText().toString();
    }

    /** What the image picker hands back: one screenshot on disk. */
    static Intent pickedImage() {
        try {
            java.io.File file = java.io.File.createTempFile("shot", ".png");
            // A 40 by 60 bitmap is enough to produce a real PNG file for the screen to upload.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // The picker result is a list under select_result; here it holds a single path, that
            // of the temp file.
            return new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(Collections.singletonList(file.getPath())));
        } catch (java.io.IOException e) {
            // The checked exception is wrapped so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The signed-in user as a living idol certified by the operator, with its verified live platform, whose link it returns. */
    private String becomeLivingIdol() {
        // The live link includes the user's id, so each test user has its own room address, which
        // the tests compare against extras.
        String live = "http://127.0.0.1/live/" + me.getId();
        UserPlatform platform = new UserPlatform(); // the idol's verified live platform, its link kept
        platform.setPlatformId(KUAISHOU);
        platform.setPlatformUserUrl(live);
        // State 1 marks the platform verified, and the agent saved next is flagged as living.
        platform.setState(1);
        call(cb -> ServiceCaller.getInstance().saveUserPlatform(cb, platform));
        UserAgent agent = new UserAgent();
        agent.setPlatformId(KUAISHOU);
        agent.setLiving(true);
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, agent));
        // Certification is an operator action, so it runs as the operator; STATE_CHECKED is what
        // the live room and the guard tab look for.
        asOperator(() -> call(cb -> ServiceCaller.getInstance().updateUserAgentStateLevel(cb, me.getId(), UserAgent.STATE_CHECKED, null))); // certified
        // Re-fetches the current user into me and preferences, so screens opened afterwards see
        // the new agent state rather than the one cached before.
        AppPreferences.saveUser(me = (User) listen(WebServiceFacade::fetchCurrentUser)); // as the app loads it at its start
        return live;
    }

    /** The room, from a watch-live task (target type 3) of the net-red workspace's task page. */
    private ActivityLivingWeb openLiveRoom() {
        com.tellatia.entity.interactive.CelebActivityTask watch = new com.tellatia.entity.interactive.CelebActivityTask();
        // The user's id in the title lets waitForUser find this test's row among tasks other tests
        // saved.
        watch.setTitle("看直播 " + me.getId());
        watch.setTargetType(3);
        call(cb -> com.norratec.InteractiveApi.getInstance().saveCelebActivityTask(cb, watch));
        Activity hub = start(com.tellatia.activity.beaner.netred.ActivityNetredActivities.class, route("adj://role/23"));
        Activity tasks = open(hub, R.id.view_activities, com.tellatia.activity.beaner.netred.ActivityNetredTask.class);
        // A layout pass creates the list's rows; without it, no row exists to find.
        layout(tasks.getWindow().getDecorView());
        click(waitForUser(tasks.findViewById(R.id.fragment_content), "看直播 " + me.getId()).findViewById(R.id.textViewEnter));
        ActivityLivingWeb room = started(tasks, ActivityLivingWeb.class);
        // The room's buttons live in the agent bar fragment, so the callers' clicks need it
        // attached first.
        waitFor(() -> room.agentBarFragment != null && room.agentBarFragment.isAdded());
        return room;
    }

    @Test
    public void a5_adminStopsTheLiveRoom() {
        becomeLivingIdol();
        // Role 2 must show the shutdown control; stopLiveIsRefusedWithoutTheAdminRole checks that
        // role 8 hides it.
        giveRoles(2);
        ActivityLivingWeb room = openLiveRoom();
        assertEquals(View.VISIBLE, room.findViewById(R.id.id_shutdown).getVisibility());
        click(room, R.id.id_shutdown);
        // The stop goes through the server; the test polls the agent until living reads false.
        waitFor(() -> Boolean.FALSE.equals(((UserAgent) call(cb -> ServiceCaller.getInstance().getUserAgent(cb))).getLiving()));
    }

    @Test
    public void liveRoomOfAnIdolWithoutALiveAddressClosesAtOnce() {
        org.robolectric.android.controller.ActivityController<ActivityLivingWeb> room = org.robolectric.Robolectric.buildActivity(ActivityLivingWeb.class,
                new Intent(com.tellatia.App.getInstance(), ActivityLivingWeb.class).putExtra("cover-url", "").putExtra("user-id", me.getId())).setup();
        assertTrue(room.get().isFinishing());
        room.destroy();
    }

    @Test
    public void aLiveRoomLeftNoLongerTakesTheEndedStreamOfALaterRoom() {
        String live = becomeLivingIdol();
        org.robolectric.android.controller.ActivityController<ActivityLivingWeb> room = org.robolectric.Robolectric.buildActivity(ActivityLivingWeb.class,
                new Intent(com.tellatia.App.getInstance(), ActivityLivingWeb.class).putExtra("cover-url", live).putExtra("user-id", me.getId())).setup();
        // The room is taken through pause, stop and destroy before the detector reports; a room
        // that is gone must no longer act on that report.
        room.pause().stop().destroy();
        new com.tellatia.tools.scraper.LiveStateDetector().getSource("<div class=\"status-des \">"); // the next room's page: its stream ended
        waitForAnswers("/");
        // Living stays true, proving the ended stream reported after the room was destroyed did
        // not reach the destroyed room.
        assertTrue(((UserAgent) call(cb -> ServiceCaller.getInstance().getUserAgent(cb))).getLiving());
    }

    @Test
    public void stopLiveIsRefusedWithoutTheAdminRole() {
        becomeLivingIdol();
        giveRoles(8);
        ActivityLivingWeb room = openLiveRoom();
        assertEquals(View.GONE, room.findViewById(R.id.id_shutdown).getVisibility());
        // Besides the hidden button, the agent must still be living on the server.
        assertTrue(((UserAgent) call(cb -> ServiceCaller.getInstance().getUserAgent(cb))).getLiving());
    }

    @Test
    public void a5_aFanGuardsTheCertifiedIdolFromTheGuardTabInItsLiveRoom() {
        String live = becomeLivingIdol();
        giveRoles(8); // the tab lists idols
        Map<String, String> fields = new HashMap<>();
        // A nickname containing the user's id lets waitForUser find this idol's row in the guard
        // tab.
        fields.put("nickname", "守护我 " + me.getId());
        listen(cb -> WebServiceFacade.updateUserProfile(fields, cb));
        com.tellatia.MainActivity main = start(com.tellatia.MainActivity.class, new Intent(com.tellatia.App.getInstance(), com.tellatia.MainActivity.class));
        waitFor(() -> null != main.findViewById(R.id.fragment_actor_recycleview)); // the 守护 tab, the first page
        click(waitForUser(main.findViewById(R.id.fragment_actor_recycleview), "守护我 " + me.getId()).findViewById(R.id.secondary_button));
        Intent watch = nextStarted(main);
        // The tab's button must open the room at the link becomeLivingIdol saved.
        assertEquals(live, watch.getStringExtra("cover-url"));
        ActivityLivingWeb room = start(ActivityLivingWeb.class, watch);
        waitFor(() -> room.guardFragment != null && room.guardFragment.isAdded());
        click(room, R.id.btnGuard);
        waitFor(() -> "守护成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Exactly one guard record is stored for this agent, keyed by agentUid.
        assertEquals(1, records(com.tellatia.entity.interactive.AgentGuard.class, "agentUid", "" + me.getId()).size());
    }

    @Test
    public void a5_theLiveVideoGoesFullScreenAgainAfterBack() {
        becomeLivingIdol();
        ActivityLivingWeb room = openLiveRoom();
        android.webkit.WebView web = room.findViewById(R.id.id_webview);
        // Two rounds check that full screen still works after a back press has already left it
        // once.
        for (int i = 0; i < 2; i++) { // the page's video asks for full screen, back leaves it
            View video = new View(room);
            // The web chrome client's onShowCustomView must attach the video view; the back press
            // must remove it and show the web view again.
            shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
            assertNotNull(video.getParent());
            room.onBackPressed();
            assertEquals(View.VISIBLE, web.getVisibility());
        }
    }

    @Test
    public void a4_theLiveRoomSubscribesOnlyToAnIdolHoldingFansBeans() {
        becomeLivingIdol();
        for (int fans : new int[]{0, 50}) { // none, then 粉豆 the operator gives the idol
            // Fans set at 0 the first time, then 50 for the idol, with the room reopened each time
            // so it reads the new balance.
            credit(5, fans);
            ActivityLivingWeb room = openLiveRoom();
            waitFor(() -> null != room.agentBarFragment.user);
            click(room, R.id.txt_focus);
            Intent subscribe = nextStarted(room);
            android.app.Dialog tip = room.agentBarFragment.tipsDialog;
            // With 0 fans, the tip dialog with 暂时无法订阅 must show; with 50 it must not.
            assertEquals(fans == 0, null != tip && hasText(tip.getWindow().getDecorView(), "暂时无法订阅"));
            // Nothing may start at 0 fans; at 50 the subscribe screen must be the one started.
            assertEquals(fans == 0 ? null : ActivityLivingFocus.class.getName(), subscribe == null ? null : subscribe.getComponent().getClassName());
        }
    }

    @Test
    public void a5_aFanJoinsTheIdolsActivityWithItsCode() {
        becomeLivingIdol();
        // Created before the room opens, so the activities dialog shows this code.
        com.tellatia.entity.user.InviteCode code = (com.tellatia.entity.user.InviteCode) call(cb -> ServiceCaller.getInstance().createInviteCode(cb, 0));
        ActivityLivingWeb room = openLiveRoom();
        click(room, R.id.txt_activities);
        waitFor(() -> room.agentBarFragment.actorTokenDialog != null);
        android.app.Dialog input = room.agentBarFragment.actorTokenDialog;
        // The dialog shows the idol's code after its label; entering the same code must record one
        // use.
        assertEquals("爱豆活动口令：" + code.getCode(), ((TextView) input.findViewById(R.id.txt_comment)).getText().toString());
        ((EditText) input.findViewById(R.id.edt_input)).setText(code.getCode());
        click(input.findViewById(R.id.btn_ok));
        waitFor(() -> !input.isShowing());
        // Exactly one use is stored for this code.
        assertEquals(1, records(com.tellatia.entity.interactive.UserInviteCode.class, "code", code.getCode()).size());
    }

    @Test
    public void a6_idolToolsOpenTheVipAndValueServicePages() {
        ActivityOutAgentTools tools = start(ActivityOutAgentTools.class, route("adj://role/8"));
        ActivityVIP vip = open(tools, R.id.viewVipIntro, ActivityVIP.class);
        assertTrue(hasText(vip.getWindow().getDecorView(), "会员介绍"));
        click(vip, R.id.imgBack);
        // Back on the VIP page must finish it before the tools open the value services page.
        assertTrue(vip.isFinishing());
        ActivityValuesServices services = open(tools, R.id.viewValueServices, ActivityValuesServices.class);
        assertTrue(hasText(services.getWindow().getDecorView(), "增值服务"));
    }

    @Test
    public void a6_idolToolsOpenTheLevelPage() {
        giveRoles(8);
        // With role 8 the Mine drawer's entry opens the idol tools instead of the application
        // form.
        ActivityOutAgentTools tools = open(drawer(), R.id.transaction_mine_authenication_actor, ActivityOutAgentTools.class);
        click(tools, R.id.viewNumLevel);
        Intent level = nextStarted(tools);
        assertEquals(ActivityOutAgentLevel.class.getName(), level.getComponent().getClassName());
        ActivityOutAgentLevel page = start(ActivityOutAgentLevel.class, level);
        // A new idol starts at level Lv.0.
        assertEquals("Lv.0", ((TextView) page.findViewById(R.id.txtLevel)).getText().toString());
    }

    @Test
    public void a9_idolAdminSeesTheSubmittedIdolsWithTheirPlatformsAndOpensOne() {
        // An account built from the user's id, unique per test user, so the row found is this
        // test's.
        String account = "9" + me.getId();
        UserPlatform verified = new UserPlatform(); // the idol's verified platform account
        verified.setPlatformId(KUAISHOU);
        verified.setPlatformUserId(account);
        verified.setPlatformUserName("Ann");
        verified.setFansCount(120);
        verified.setState(1);
        call(cb -> ServiceCaller.getInstance().saveUserPlatform(cb, verified));
        UserAgent agent = new UserAgent();
        agent.setPlatformId(KUAISHOU);
        // Only agents in STATE_SUBMIT appear in the admin list opened next.
        agent.setState(UserAgent.STATE_SUBMIT);
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, agent));
        Activity manager = start(com.tellatia.ActivityFragment.class, noticeOpens("adj://role/29"));
        View row = waitForUser(manager.findViewById(R.id.id_recyclerview), account);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.account_name)).getText().toString());
        // The row formats the fan count after the 粉丝量 label, and names the platform from its id.
        assertEquals("粉丝量 120", ((TextView) row.findViewById(R.id.fans_view)).getText().toString());
        assertEquals("快手", ((TextView) row.findViewById(R.id.platform_name)).getText().toString());
        android.widget.ImageView icon = row.findViewById(R.id.platform_icon);
        // The icon is loaded from the server; clicking before it arrives could find no icon set.
        waitFor(() -> icon.getDrawable() != null); // the platform's served icon
        click(icon);
        confirmDialog(); // 前往直播平台？
        // After the confirm, the started intent's data is the kwai profile deep link built from
        // the row's platform user id.
        assertEquals("kwai://profile/" + account, nextStarted(manager).getDataString());
    }

    @Test
    public void a7_idolIntroIsEdited() {
        // Applies first, so the agent has an intro that this test then replaces.
        apply("会打野");
        giveRoles(8); // the application accepted: the user is an idol
        ActivityOutAgentTools tools = open(drawer(), R.id.transaction_mine_authenication_actor, ActivityOutAgentTools.class);
        ActivityOutAgentInfo info = open(tools, R.id.viewActorInfo, ActivityOutAgentInfo.class);
        click(info, R.id.txt_edt_info);
        // The edit button opens a plain dialog, found as the latest one shown.
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull(input);
        ((EditText) input.findViewById(R.id.edt_input)).setText("新简介");
        click(input.findViewById(R.id.btn_ok));
        // The screen shows the new intro only after the save returns; the server's agent must hold
        // it too.
        waitFor(() -> "新简介".equals(((TextView) info.findViewById(R.id.txtInfo)).getText().toString()));
        assertEquals("新简介", ((UserAgent) call(cb -> ServiceCaller.getInstance().getUserAgent(cb))).getIntro());
    }
}
