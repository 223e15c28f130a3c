/*
 * Tests the agent-side jobs through their screens and checks the server side afterwards: follow
 * rewards, an idol's ads and their income, the invited-users page, crowd cards, bought services,
 * the net-red activity workspace and an idol's push. Each test first seeds data, either through
 * the service APIs or by adding JSON rows to the local tables with table(...). It then opens the
 * screen under test, by route, notice link, drawer item or a plain intent, and acts on its views.
 * Results are read back from records(...) and API calls, or from toasts, dialogs and rows. Titles
 * and counts carry the current user's id, so rows match only this test's data.
 */
package com.tellatia.activity.beaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norratec.AdWebService;
import com.norratec.CrowdTaskApi;
import com.norratec.InteractiveApi;
import com.norratec.MediumApi;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.activity.beaner.ads.ActivityActorAds;
import com.tellatia.activity.beaner.ads.ActivityActorAdsDefine;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdSelfEdit;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdServiceHistory;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdTaskHistory;
import com.tellatia.activity.beaner.netred.ActivityNetredActivities;
import com.tellatia.activity.beaner.netred.ActivityNetredTask;
import com.tellatia.activity.beaner.netred.ActivityNetredTaskAdd;
import com.tellatia.activity.beaner.push.ActivityActorPush;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.ad.AdMedia;
import com.tellatia.entity.interactive.AgentFans;
import com.tellatia.entity.interactive.CelebActivity;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.serve.ServerCrowdTask;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.push.ActivityPushByActor;
import com.tellatia.entity.user.Army;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.RoleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agent-side jobs (subscribing, idol ads, bought services, the net-red workspace) and the idol's push, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest extends JobsTestBase {

    /**
     * The first submission fails because the idol has no balance. After a credit, two submissions
     * both complete, yet only one reward bill exists.
     */
    @Test
    public void a4_followProofIsRecognisedAndRewardedOnce() throws Exception {
        // The same platform id is set on the user's platform binding, the idol's agent record and
        // the army, so all three refer to one platform.
        int douyin = 79;
        UserPlatform verified = new UserPlatform();
        verified.setPlatformId(douyin);
        verified.setPlatformUserId("7788");
        verified.setState(1);
        call(cb -> ServiceCaller.getInstance().saveUserPlatform(cb, verified));
        UserAgent idol = new UserAgent(); // the idol's record on that platform (its application)
        idol.setPlatformId(douyin);
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, idol));
        Army army = new Army(); // the idol's army: step 2 of its join wizard subscribes to the idol
        army.setPlatformId(douyin);
        // execute() saves the army synchronously before the subscribe screen is opened.
        ServiceManager.getService(RoleService.class).saveArmy(army).execute();

        // The subscription is driven with IdolJobsTest's helpers, which return the focus page
        // whose outcome is checked.
        ActivityLivingFocus focus = IdolJobsTest.subscribe(start(ActivityLivingAuth.class, noticeOpens("adj://army/" + me.getId())));
        assertEquals("传图错误重试", IdolJobsTest.outcome(focus)); // the idol holds no 粉豆 yet
        assertTrue(hasText(focus.progressDialog.getWindow().getDecorView(), "爱豆的粉豆数量不足"));
        credit(5, 50); // the operator gives the idol 粉豆
        for (int i = 0; i < 2; i++) { // recognised, then sent again
            click(focus, R.id.btn_submit);
            assertEquals("完成", IdolJobsTest.outcome(focus));
        }
        // The reward bill is looked up by the fans record's id as its resource.
        AgentFans fans = (AgentFans) call(cb -> ServiceCaller.getInstance().getAgentFans(cb, me.getId()));
        UserBill bill = (UserBill) call(cb -> MediumApi.getInstance().getUserBillByResource(cb, fans.getId()));
        assertEquals("关注奖励", bill.getAnnotation()); // the operator's reward rule, paid once in 豆币
        // Exactly 20 after two completed submissions shows the reward was not added twice.
        assertEquals(20, count(me.getId(), 0));
        assertEquals(0, count(me.getId(), 5));
    }

    @Test
    public void a8_idolSeesTheAdsItCreated() throws Exception {
        Ad ad = new Ad();
        ad.setUid(me.getId());
        ad.setPosition(2);
        ad.setContent("新皮肤上线");
        AdMedia media = new AdMedia();
        media.setUrl("http://127.0.0.1/ad.png");
        ad.setAdMedia(media);
        call(cb -> AdWebService.getInstance().saveAd(cb, ad));
        com.google.gson.JsonObject clicks = new com.google.gson.JsonObject(); // a day of the ad's clicks, settled
        clicks.addProperty("uid", me.getId());
        clicks.addProperty("position", 2);
        // The click count is set to the user id, so the income row labelled with that count is
        // unique to this test.
        clicks.addProperty("count", me.getId());
        // The settled fee is shown divided by 100: 250 appears as "2.50 ￥".
        clicks.addProperty("countFee", 250);
        table(com.tellatia.entity.ad.AdActionCount.class).add(clicks);

        com.tellatia.entity.tribe.Tribe tribe = new com.tellatia.entity.tribe.Tribe(); // the idol's own tribe (豆吧)
        tribe.setName("豆吧" + me.getId());
        // Saving the tribe lets the tools page load it once the user is known.
        ServiceManager.getService(com.zennora.live.service.tribe.TribeClient.class).save(tribe).execute();
        // An ActivityController is built instead of using start, so the lifecycle can be stepped
        // through by hand below.
        org.robolectric.android.controller.ActivityController<ActivityOutAgentTools> shown =
                org.robolectric.Robolectric.buildActivity(ActivityOutAgentTools.class, route("adj://role/8")).setup();
        FragmentOutAgentTools page = fragment(shown.get(), FragmentOutAgentTools.class);
        // The user must be loaded, and every pending answer delivered, before the restart, or the
        // tribe load would have no user.
        waitFor(() -> null != page.user);
        waitForAnswers("/");
        shown.pause().stop().restart().start().resume(); // back on the page: its start loads the tribe again, the user now known
        waitFor(() -> null != page.tribe);
        ActivityOutAgentTools tools = shown.get();
        ActivityActorAds ads = open(tools, R.id.viewAds, ActivityActorAds.class);
        View income = waitForRow(ads.findViewById(R.id.recyclerView), "点击量 " + me.getId()); // the ads' income page
        assertEquals("2.50 ￥", ((TextView) income.findViewById(R.id.medium)).getText().toString());
        click(ads, R.id.btn_ext);
        Intent define = nextStarted(ads);
        assertEquals(ActivityActorAdsDefine.class.getName(), define.getComponent().getClassName());
        ActivityActorAdsDefine list = start(ActivityActorAdsDefine.class, define);
        waitFor(() -> rows(list, R.id.recycler_view) == 1);
        // A hidden tips view means the list is not in its empty state.
        assertEquals(View.GONE, list.findViewById(R.id.txt_tips).getVisibility());
    }

    @Test
    public void a10_invitedUsersPageLoads() {
        Intent intent = new Intent(App.getInstance(), com.tellatia.ActivityFragment.class)
                .putExtra("key", FragmentOutAgentList.class.getName());
        // The page to host is named by class through the "key" extra.
        Activity host = start(com.tellatia.ActivityFragment.class, intent);
        // nobody used an invite code of this new user yet
        waitFor(() -> host.findViewById(R.id.id_txtTips).getVisibility() == View.VISIBLE);
    }

    @Test
    public void a11_aCardIsEditedFromItsPublishHistory() {
        // A random six-character suffix keeps the title unique across runs sharing the local
        // tables.
        String title = "card-" + java.util.UUID.randomUUID().toString().substring(0, 6);
        ServerCrowdTask card = new ServerCrowdTask();
        card.setType(1);
        card.setTitle(title);
        card.setIntro("送给铁粉");
        card.setMediumType(2);
        card.setCountMediumTotal(10);
        // Ten in total and at most two per user pass the check that a12's sibling test breaks.
        card.setCountMediumItemMax(2);
        call(cb -> CrowdTaskApi.getInstance().createCrowdTask(cb, card));

        ActivityCrowdTaskHistory history = start(ActivityCrowdTaskHistory.class, route("adj://crowd/1/history"));
        click(waitForUser(history.findViewById(R.id.recyclerView), title).findViewById(R.id.v_content));
        ActivityCrowdSelfEdit edit = started(history, ActivityCrowdSelfEdit.class);
        // Editing must wait until the ware field's tag is preset, or the commit would lack the
        // card's ware.
        waitFor(() -> null != edit.findViewById(R.id.txt_select_ware).getTag()); // the card's ware of the data file, preset
        ((EditText) edit.findViewById(R.id.edt_car_title)).setText(title + "-2");
        click(edit, R.id.btn_commit);
        waitFor(edit::isFinishing);
        // Exactly one card must carry the edited title once the edit page finishes.
        assertEquals(1, records(ServerCrowdTask.class, "title", title + "-2").size());
    }

    @Test
    public void a11_aCardCannotGiveOneUserMoreThanItHas() {
        // A per-user maximum of 12 over a total of 10 must be refused with a toast, and the page
        // stays open.
        ActivityCrowdSelfEdit edit = start(ActivityCrowdSelfEdit.class, route("adj://crowd/1/publish"));
        ((EditText) edit.findViewById(R.id.edt_car_title)).setText("打赏卡片");
        ((EditText) edit.findViewById(R.id.edt_car_intro)).setText("送给铁粉");
        ((EditText) edit.findViewById(R.id.edt_total_medium)).setText("10");
        ((EditText) edit.findViewById(R.id.edt_max_medium)).setText("12");
        click(edit, R.id.btn_commit);
        assertEquals("用户打赏最大份数不能超过总份数！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void a12_aWonCardIsClaimedWithThePostalAddress() {
        // the order page asks for a phone-bound account: signed in by phone
        com.tellatia.util.AppPreferences.saveToken(smsLogin("138" + (System.nanoTime() % 100000000L)).getToken());
        // me is reassigned, so every id below refers to the phone-signed account.
        com.tellatia.util.AppPreferences.saveUser(me = (com.tellatia.entity.user.User) listen(WebServiceFacade::fetchCurrentUser));
        String title = "中奖卡片 " + me.getId();
        com.google.gson.JsonObject won = new com.google.gson.JsonObject(); // a card whose draw selected me
        won.addProperty("uid", me.getId());
        won.add("serverCrowdTask", com.google.gson.JsonParser.parseString("{\"id\":\"ct-" + me.getId() + "\",\"type\":1,\"title\":\"" + title + "\"}"));
        // Both the card and the selected user are set, so this account is the draw's winner.
        won.add("selected", com.google.gson.JsonParser.parseString("{\"id\":" + me.getId() + "}"));
        table(com.tellatia.entity.serve.CrowdTaskResult.class).add(won);

        Activity page = open(drawer(), R.id.transaction_mine_item_history, com.tellatia.activity.beaner.gamecar.ActivityCrowdItemHistory.class);
        click(waitForRow(page.findViewById(R.id.recycler_view), title).findViewById(R.id.tv_reward));
        // The reward click starts the order page for a result, and its intent is kept to answer
        // the request below.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        com.tellatia.activity.ActivityShopOrder order = start(com.tellatia.activity.ActivityShopOrder.class, request);
        ((EditText) order.findViewById(R.id.edtName)).setText("张三");
        ((EditText) order.findViewById(R.id.edtPhone)).setText("13800000000");
        ((EditText) order.findViewById(R.id.edtCode)).setText("wx_zhang");
        ((EditText) order.findViewById(R.id.edtAddress)).setText("一区");
        click(order, R.id.btnCommit);
        confirmDialog();
        // The order's result is fed back to the history page, as on return, and that page then
        // sends the claim.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, shadowOf(order).getResultIntent());
        // the claim reaches the server with the address (the stand-in keeps the posted address)
        waitFor(() -> !records(com.tellatia.entity.user.PostAddress.class, "uid", "" + me.getId()).isEmpty());
        // The text typed into edtCode is stored as the address's postCode.
        assertEquals("wx_zhang", records(com.tellatia.entity.user.PostAddress.class, "uid", "" + me.getId()).get(0).get("postCode").getAsString());
    }

    @Test
    public void a13_theBuyerConfirmsACompletedServiceFromTheDrawer() {
        String title = "陪玩 " + me.getId();
        com.google.gson.JsonObject done = new com.google.gson.JsonObject(); // a service I bought, done by the playmate
        done.addProperty("id", "as-" + me.getId());
        done.addProperty("title", title);
        done.addProperty("uid", me.getId());
        done.addProperty("uidBoss", me.getId());
        // The service starts in state 1; confirming from the drawer must move the server record to
        // state 2.
        done.addProperty("state", 1);
        table(com.tellatia.entity.serve.AgentService.class).add(done);
        ActivityCrowdServiceHistory history = open(drawer(), R.id.mine_item_service, ActivityCrowdServiceHistory.class);
        click(waitForRow(history.findViewById(R.id.recyclerView), title).findViewById(R.id.tv_reward));
        confirmDialog();
        waitFor(() -> 2 == records(com.tellatia.entity.serve.AgentService.class, "id", "as-" + me.getId()).get(0).get("state").getAsInt());
    }

    @Test
    public void a14_fansTaskJoinsAnActivityAndShowsInItsTasks() {
        giveRoles(23);
        CelebActivity activity = new CelebActivity();
        activity.setTitle("周末冲榜 " + me.getId());
        CelebActivity saved = (CelebActivity) call(cb -> InteractiveApi.getInstance().saveCelebActivity(cb, activity));
        FansTask task = new FansTask();
        task.setTitle("关注主播");
        task.setMaxCount(10);
        FansTask fansTask = (FansTask) call(cb -> InteractiveApi.getInstance().saveFansTask(cb, task));

        ActivityNetredActivities hub = start(ActivityNetredActivities.class, noticeOpens("adj://role/23"));
        waitFor(() -> rows(hub, R.id.recyclerView) > 0);

        ActivityNetredTaskAdd add = start(ActivityNetredTaskAdd.class,
                new Intent(App.getInstance(), ActivityNetredTaskAdd.class).putExtra(FansTask.class.getName(), fansTask));
        RadioGroup activities = add.findViewById(R.id.radioGroup);
        // The radio buttons fill in asynchronously, and each tag holds a CelebActivity, so the
        // saved one is picked by id.
        waitFor(() -> activities.getChildCount() > 0);
        for (int i = 0; i < activities.getChildCount(); i++) {
            RadioButton choice = (RadioButton) activities.getChildAt(i);
            if (saved.getId().equals(((CelebActivity) choice.getTag()).getId())) {
                choice.setChecked(true);
            }
        }
        click(add, R.id.txtCommit);
        waitFor(add::isFinishing);
        // A finished page alone is not enough; it must also report RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // the task shows in the activity's task page, with the user who added it
        ActivityNetredTask tasks = open(hub, R.id.view_activities, ActivityNetredTask.class);
        // The task page is laid out so its fragment's rows exist before the search.
        layout(tasks.getWindow().getDecorView());
        waitForRow(tasks.findViewById(R.id.fragment_content), task.getTitle());
        com.tellatia.entity.CursorPage<?> page = (com.tellatia.entity.CursorPage<?>)
                call(cb -> InteractiveApi.getInstance().fetchCelebActivityTasks(cb, saved.getId(), 0, 20, null));
        assertEquals(1, page.getContent().size());
        com.tellatia.entity.interactive.CelebActivityTask added =
                ((com.tellatia.entity.DataFeed<com.tellatia.entity.interactive.CelebActivityTask, ?>) page.getContent().get(0)).getK();
        // The activity's task points at the fans task by id, with a target type of 0.
        assertEquals(fansTask.getId(), added.getTargetId());
        assertEquals(0, added.getTargetType());
    }

    @Test
    public void a14_activitiesPulledDownWhileLoadingShowOnce() {
        giveRoles(23);
        CelebActivity activity = new CelebActivity();
        activity.setTitle("周末冲榜 " + me.getId());
        call(cb -> InteractiveApi.getInstance().saveCelebActivity(cb, activity));
        ActivityNetredActivities hub = start(ActivityNetredActivities.class, noticeOpens("adj://role/23"));
        com.tellatia.activity.beaner.netred.FragmentNetredActivities list = fragment(hub, com.tellatia.activity.beaner.netred.FragmentNetredActivities.class);
        // Two reloads are queued before the first page answers, and the list must still show the
        // activity once.
        list.reload(); // pulled down twice, the first page still loading
        list.reload();
        waitForAnswers("/");
        assertEquals(1, rows(hub, R.id.recyclerView));
    }

    @Test
    public void a14_myFansTasksPageOnPastTheFirstPage() {
        giveRoles(23);
        // 21 tasks give one more than the 20 rows the first page shows.
        for (int i = 0; i < 21; i++) {
            FansTask task = new FansTask();
            task.setTitle("关注主播 " + i);
            call(cb -> InteractiveApi.getInstance().saveFansTask(cb, task));
        }
        com.tellatia.activity.beaner.netred.ActivityNetredCustomerSample samples = open(start(ActivityNetredActivities.class, noticeOpens("adj://role/23")),
                R.id.view_customer_sample, com.tellatia.activity.beaner.netred.ActivityNetredCustomerSample.class);
        waitFor(() -> 20 == rows(samples, R.id.fragment_content));
        ((com.tellatia.activity.beaner.netred.FragmentNetredCustomerSample) samples.getSupportFragmentManager().getFragments().get(0)).requestPage(); // pulled up
        waitForAnswers("/");
        idle();
        assertEquals(21, rows(samples, R.id.fragment_content));
    }

    @Test
    public void idolPushReachesTheFans() {
        // The push page is given the idol's id through the "user-id" extra.
        ActivityActorPush push = start(ActivityActorPush.class, new Intent(App.getInstance(), ActivityActorPush.class).putExtra("user-id", me.getId()));
        ((EditText) push.findViewById(R.id.edtTitle)).setText("开播啦");
        ((EditText) push.findViewById(R.id.edtContent)).setText("今晚八点见");
        click(push, R.id.txtCommit);
        waitFor(push::isFinishing);

        // the push link a fan receives names the ad
        Object page = call(cb -> AdWebService.getInstance().cursorAdFeeds(cb, me.getId(), Ad.POSITION_PUSH, 20, null));
        // The push is read back as the newest ad at the push position, and its id is the target a
        // fan's page opens.
        String adId = ((com.tellatia.entity.DataFeed<Ad, ?>) ((com.tellatia.entity.CursorPage<?>) page).getContent().get(0)).getK().getId();
        ActivityPushByActor shown = start(ActivityPushByActor.class, new Intent(App.getInstance(), ActivityPushByActor.class).putExtra("target-id", adId));
        waitFor(() -> "今晚八点见".equals(((TextView) shown.findViewById(R.id.txtContent)).getText().toString()));
        // The fan's page must show both the title and the content typed on the push page.
        assertEquals("开播啦", ((TextView) shown.findViewById(R.id.txtTitle)).getText().toString());
    }
}
