/*
 * Drives the admin back office and the reward screens under Robolectric: each test opens a screen
 * from the Mine drawer, fills its forms and dialogs through their views, then checks both the list
 * on screen and the records the service clients return. A child form is started from the intent
 * its parent recorded with startActivityForResult, and the parent is later handed RESULT_OK so it
 * reloads its list. Shared helpers find the top choice dialog's list, tap one of its items, feed
 * an image result to a form, and lay a RecyclerView out tall enough that every loaded row exists
 * as a child. The per-instance random tag is put into every name a test creates, so searches match
 * only that test's rows.
 */
package com.tellatia.activity.mine.administrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norratec.MediumApi;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.activity.message.ActivityMyReward;
import com.tellatia.activity.message.FragmentMyReward;
import com.tellatia.activity.mine.ActivityAdministrator;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanTaskForPublish;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanTaskWares;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanTasks;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchants;
import com.tellatia.activity.people.ActivityPeople;
import com.tellatia.activity.tribe.ActivityTribeBlogAdd;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.interactive.SaleItem;
import com.tellatia.entity.interactive.UserSaleItem;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.entity.push.PushItem;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.user.User;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.PushService;
import com.zennora.live.service.client.timeline.TribeBlogClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Admin back office and my rewards, from the Mine drawer against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest extends JobsTestBase {

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own
     * eight-character tag. Appending it to titles and names keeps rows left by earlier tests or
     * runs from satisfying a search.
     */
    String tag = UUID.randomUUID().toString().substring(0, 8);

    // ---------------------------------------------------------------- give 功豆 or video-豆 to a user

    @Test
    public void gongdouIsGivenFromTheGiveButtonAndShowsInTheLog() throws Exception {
        ActivityAdministrator hub = hub();
        ActivityGiveManager give = open(hub, R.id.btnGongdouMgr, ActivityGiveManager.class);
        // The give manager is opened with type 6 in its intent, and the balance check below reads
        // the same type, so the amount must land under that type.
        assertEquals(6, give.getIntent().getIntExtra("type", -1));
        click(give.findViewById(R.id.btn_give));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtCode)).setText("" + me.getId());
        ((EditText) dialog.findViewById(R.id.edtCurrent)).setText("50");
        click(dialog.findViewById(R.id.btnOk));
        // The dialog closing is the sign that the give request has returned; reading the count
        // earlier could race it.
        waitFor(() -> !dialog.isShowing());
        assertEquals(50, count(me.getId(), 6));
        // A second manager is opened so its list is fetched after the gift; the row must show the
        // amount and the admin-gift label together.
        ActivityGiveManager log = open(hub, R.id.btnGongdouMgr, ActivityGiveManager.class);
        assertTrue(hasText(waitForRow(log.findViewById(R.id.recyclerView), "+ 50 贡豆"), "管理员赠送"));
    }

    // ---------------------------------------------------------------- pay out a credit and reward

    @Test
    public void gratuityIsPaidOutFromTheHub() throws Exception {
        ActivityAdministrator hub = hub();
        click(hub.findViewById(R.id.btnShareMoney));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_current)).setText("10");
        click(dialog.findViewById(R.id.btn_ok));
        // Success is read from the latest toast text, and only after that toast is the dialog
        // checked as closed.
        waitFor(() -> "发放成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());
        assertEquals(10, count(me.getId(), 2));
    }

    // ---------------------------------------------------------------- task groups and task items

    @Test
    public void tasksPublishedInAGroupShowInTheGroupsTaskList() throws Exception {
        ActivityTaskGroups groups = open(hub(), R.id.btnManagerTask, ActivityTaskGroups.class);
        // The group title must exist in the seeded data. Clicking its row starts the task list,
        // which started() picks up from the intent recorded on groups.
        click(tallRow(groups.findViewById(R.id.recyclerView), "新手任务")); // a group of the data file
        ActivityPublishTasks tasks = started(groups, ActivityPublishTasks.class);
        for (int i = 0; i < 2; i++) { // one task with each of the data file's first two reward rules and efforts
            click(tasks.findViewById(R.id.btn_ext));
            // The form is built from the exact intent the task list asked a result for, so its
            // extras (such as the group) are the ones the app passes.
            Intent request = shadowOf(tasks).getNextStartedActivityForResult().intent;
            ActivityTaskItemForPublish form = start(ActivityTaskItemForPublish.class, request);
            ((EditText) form.findViewById(R.id.edit_task_name)).setText("名" + tag);
            ((EditText) form.findViewById(R.id.edit_task_title)).setText("任务" + i + tag);
            ((EditText) form.findViewById(R.id.edit_task_desc)).setText("说明");
            ((EditText) form.findViewById(R.id.edit_task_url)).setText("http://example.org/t");
            ((EditText) form.findViewById(R.id.edit_task_tips)).setText("账单");
            ((EditText) form.findViewById(R.id.edit_task_step)).setText("1");
            // The icon must be uploaded before commit, which pickImage waits for.
            pickImage(form, R.id.image_activity_icon);
            click(form.findViewById(R.id.text_rules_select));
            // Index i selects the first rule on pass 0 and the second on pass 1, so the two tasks
            // differ in reward rule and in effort.
            pickLatest(i);
            click(form.findViewById(R.id.text_goes_select));
            pickLatest(i);
            click(form.findViewById(R.id.text_commit));
            waitFor(form::isFinishing);
            // Handing RESULT_OK back is what makes the task list reload. Without it the new task
            // would not be looked for in a fresh list.
            shadowOf(tasks).receiveResult(request, Activity.RESULT_OK, null);
            // Advances the main looper clock by 1.1 s so work the list posts with a delay runs
            // before the row is searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // tallRow waits until the row with this pass's title is laid out; its result is not
            // needed, only the wait.
            tallRow(tasks.findViewById(R.id.recyclerView), "任务" + i + tag);
        }
    }

    // ---------------------------------------------------------------- reward rules

    @Test
    public void rewardRulesPublishedShowInTheRuleList() throws Exception {
        ActivityRewardRules rules = open(hub(), R.id.btnMgrRewardRule, ActivityRewardRules.class);
        // Pass 0 picks the first bill type and unit, pass 1 the second, so both options are
        // published once.
        for (int i = 0; i < 2; i++) { // one rule with each of the data file's bill types and units
            click(rules.findViewById(R.id.btn_ext));
            Intent request = shadowOf(rules).getNextStartedActivityForResult().intent;
            ActivityRewardRulesForPublish form = start(ActivityRewardRulesForPublish.class, request);
            ((EditText) form.findViewById(R.id.edt_name)).setText("规则" + i + tag);
            ((EditText) form.findViewById(R.id.edt_title)).setText("标题" + tag);
            ((EditText) form.findViewById(R.id.edt_medium)).setText("5");
            ((EditText) form.findViewById(R.id.edt_invite_medium)).setText("2");
            ((EditText) form.findViewById(R.id.edt_second_medium)).setText("1");
            click(form.findViewById(R.id.txt_select_bill_type));
            pickLatest(i);
            click(form.findViewById(R.id.txt_select_unit_user));
            pickLatest(i);
            click(form.findViewById(R.id.btn_commit));
            waitFor(form::isFinishing);
            shadowOf(rules).receiveResult(request, Activity.RESULT_OK, null);
            // Unlike the task test, no extra looper time is given, so the reload after the result
            // must come through tallRow's own waiting.
            tallRow(rules.findViewById(R.id.recycler_view), "规则" + i + tag);
        }
    }

    // ---------------------------------------------------------------- custom push messages

    @Test
    public void pushItemPublishedIsStoredAndListed() throws Exception {
        // An effort is saved first so the effort choice dialog has at least one entry for index 0.
        seedEffort();
        ActivityPushManager pushes = open(hub(), R.id.btnMgrPush, ActivityPushManager.class);
        click(pushes.findViewById(R.id.btn_func));
        Intent request = shadowOf(pushes).getNextStartedActivityForResult().intent;
        ActivityPushItemForPublish form = start(ActivityPushItemForPublish.class, request);
        ((EditText) form.findViewById(R.id.edt_content)).setText("推送" + tag);
        click(form.findViewById(R.id.txt_select_effort));
        pickLatest(0);
        click(form.findViewById(R.id.txt_select_status));
        // Index 1 of the status choice is expected to store state 1, which the loop below checks.
        pickLatest(1);
        click(form.findViewById(R.id.btn_commit));
        waitFor(form::isFinishing);

        boolean stored = false;
        // The whole push list is scanned with |=, so stored is true if any item carries both this
        // tag's content and state 1.
        for (PushItem item : ServiceManager.getService(PushService.class).listPushItem().execute().body()) {
            stored |= ("推送" + tag).equals(item.getContent()) && 1 == item.getState();
        }
        assertTrue(stored);
        shadowOf(pushes).receiveResult(request, Activity.RESULT_OK, null);
        // The manager only lists the new item after it gets the result.
        tallRow(pushes.findViewById(R.id.recycler_view), "推送" + tag);
    }

    // ---------------------------------------------------------------- efforts

    @Test
    public void effortsAreListed() throws Exception {
        // The effort is saved straight through the service client, so the list must show a record
        // made outside the screens.
        String name = seedEffort();
        ActivityEfforts efforts = open(hub(), R.id.btnMgrEffort, ActivityEfforts.class);
        tallRow(efforts.findViewById(R.id.recyclerView), name);
    }

    // ---------------------------------------------------------------- grant admin sub-roles

    @Test
    public void operatorGrantsAStarFinderAdminRoleWhichTheUsersDrawerThenShowsAndItsHoldersOpen() throws Exception {
        // The first user and their token are kept before the operator signs in, so they can be
        // restored at the end.
        User user = me;
        String userToken = AppPreferences.getToken();
        // Without a granted role the admin row of the drawer is hidden for this user.
        assertEquals(View.GONE, drawer().findViewById(R.id.transaction_mine_item_master).getVisibility());
        AppPreferences.saveToken(smsLogin(OPERATOR).getToken()); // the operator's phone, signed in by SMS
        // The operator's profile is fetched and saved, so the drawer built next reflects the
        // operator's roles.
        AppPreferences.saveUser((User) listen(WebServiceFacade::fetchCurrentUser));
        ActivityAdministrator hub = open(drawer(), R.id.transaction_mine_item_master, ActivityAdministrator.class);
        ActivityUserRoleManager roles = open(hub, R.id.btnMgrRole, ActivityUserRoleManager.class);
        // Finds the role row by its displayed name; its buttons grant the role and list its
        // holders.
        View row = tallRow(roles.findViewById(R.id.recycler_data_list1), "星探管理员");
        click(row.findViewById(R.id.count_following));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtCode)).setText("" + user.getId());
        click(dialog.findViewById(R.id.btnOk));
        waitFor(() -> !dialog.isShowing());
        // After the input dialog closes, a second dialog must show the success text. The wait
        // reads whichever dialog is latest on each check.
        waitFor(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权成功！"));

        click(row.findViewById(R.id.count_fans));
        // The holders button opens the people screen filtered by role 28.
        Intent people = shadowOf(roles).getNextStartedActivity();
        assertEquals(ActivityPeople.class.getName(), people.getComponent().getClassName());
        assertEquals(28, people.getIntExtra("user-role", -1));

        // The client token and the saved token are both switched back, so the profile fetch below
        // runs as the first user.
        ServiceManager.instance().setToken(userToken); // the user's own phone
        AppPreferences.saveToken(userToken);
        AppPreferences.saveUser((User) listen(WebServiceFacade::fetchCurrentUser));
        // With the new role in the refreshed profile, the drawer built now shows the admin row.
        assertEquals(View.VISIBLE, drawer().findViewById(R.id.transaction_mine_item_master).getVisibility());
    }

    /**
     * Every check here calls the service layer straight, not through screens; a null from call is
     * how the test reads a refused request.
     */
    @Test
    public void callersAreRefusedWhatTheirRolesAndCoinsDoNotAllow() throws Exception {
        // A user without roles asks to be given role 2 and gets nothing back.
        assertNull(call(cb -> ServiceCaller.getInstance().saveUserRole(cb, me.getId(), 2)));
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        fields.put("roles", "[{\"uid\":" + me.getId() + ",\"role\":2}]");
        listen(cb -> WebServiceFacade.updateUserProfile(fields, cb));
        assertFalse(CommonUtils.hasUserRole((User) listen(WebServiceFacade::fetchCurrentUser), 2));
        assertNull(call(cb -> MediumApi.getInstance().addDevote(cb, me.getId(), 100, 0)));
        // The result is ignored; what counts is that the type 0 balance stays at 0.
        call(cb -> com.norratec.ActivityWebService.getInstance().devote(cb, 100, 0)); // the back office's gift
        assertEquals(0, count(me.getId(), 0));

        // The item asks a deposit of 10, while the user is credited only 5 under type 102.
        SaleItem item = new SaleItem(); // a bid short of the item's deposit
        item.setMediumDeposit(10);
        String itemId = ServiceManager.getService(InteractiveService.class).save(item).execute().body().getId();
        credit(102, 5);
        call(cb -> ServiceCaller.getInstance().saveUserSaleItem(cb, itemId));
        // The refused bid leaves no bid record for the item and the balance untouched at 5.
        assertTrue(records(UserSaleItem.class, "saleItemId", itemId).isEmpty());
        assertEquals(5, count(me.getId(), 102));

        // Keeps the id of the user signed in at this point, to use after login().
        long peer = me.getId(); // an ambassador appoints an ambassador, and no other role
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, new com.tellatia.entity.user.UserAgent()));
        login();
        giveRoles(7);
        // Holding role 7, the user may appoint the kept peer to role 7 in area 110000.
        assertNotNull(call(cb -> ServiceCaller.getInstance().appointRole(cb, peer, 110000, 7)));
        assertNull(call(cb -> ServiceCaller.getInstance().appointRole(cb, me.getId(), 110000, 2)));
        assertFalse(CommonUtils.hasUserRole((User) listen(WebServiceFacade::fetchCurrentUser), 2));
        // nor does it certify another's idol record, nor an idol raise its own level
        assertNull(call(cb -> ServiceCaller.getInstance().updateUserAgentStateLevel(cb, peer, 2, 5)));
        // The user now saves an agent record of their own, so the self-update below has a record
        // to act on.
        call(cb -> ServiceCaller.getInstance().saveAgent(cb, new com.tellatia.entity.user.UserAgent()));
        assertNull(call(cb -> ServiceCaller.getInstance().updateUserAgentStateLevel(cb, me.getId(), null, 5)));
        // The peer's record keeps state 0 and the user's own keeps level 0, so neither refused
        // update left a trace.
        assertEquals(0, records(com.tellatia.entity.user.UserAgent.class, "uid", "" + peer).get(0).get("state").getAsInt());
        assertEquals(0, ((com.tellatia.entity.user.UserAgent) call(cb -> ServiceCaller.getInstance().getUserAgent(cb))).getLevel());
    }

    // ---------------------------------------------------------------- publish notices

    @Test
    public void noticePublishedFromTheNoticeManagerReachesTheServerAndTheManagerStays() throws Exception {
        ActivityNoticeManager notices = open(hub(), R.id.btnMgrNotice, ActivityNoticeManager.class);
        // The fifth tab's text is checked before anything is added.
        assertEquals("军团", ((TextView) notices.findViewById(R.id.txt_tab_5)).getText().toString());
        ActivityTribeBlogAdd add = open(notices, R.id.btn_add, ActivityTribeBlogAdd.class);
        ((EditText) add.findViewById(R.id.edtTitle)).setText("公告" + tag);
        ((com.stone.richeditor.RichTextEditor) add.findViewById(R.id.richEditor)).b("通知内容");
        // Commits through the click(activity, id) overload rather than a found view.
        click(add, R.id.btnCommit);
        waitFor(add::isFinishing);
        // The add screen finishes while the notice manager stays open.
        assertFalse(notices.isFinishing());
        boolean stored = false;
        // Scans up to 200 entries of the blog cursor for a title with this tag written by the
        // current user.
        for (DataFeed<TribeBlog, User> feed : ServiceManager.getService(TribeBlogClient.class).cursor(200, null).execute().body().getContent()) {
            stored |= ("公告" + tag).equals(feed.getK().getTitle()) && me.getId() == feed.getK().getUid();
        }
        assertTrue(stored);
    }

    // ---------------------------------------------------------------- shop ware groups and wares

    @Test
    public void wareGroupAddedToTheShopIsListedForTheShop() throws Exception {
        ActivityShopWareManager shops = open(hub(), R.id.btnMgrShop, ActivityShopWareManager.class);
        // The first child of the content frame is taken as the shop to configure.
        View shop = ((android.view.ViewGroup) shops.findViewById(R.id.frame_contents)).getChildAt(0);
        click(shop);
        ActivityShopWareGroupConfig config = started(shops, ActivityShopWareGroupConfig.class);
        click(config.findViewById(R.id.btn_ext));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("分组" + tag);
        // The new group must appear in the config list and also among the groups listed for
        // position 0.
        click(input.findViewById(R.id.btn_ok));
        tallRow(config.findViewById(R.id.recycler_view), "分组" + tag);

        boolean shown = false;
        for (WareGroup group : ServiceManager.getService(MediumService.class).listWareGroupByPosition(0).execute().body()) {
            shown |= ("分组" + tag).equals(group.getTitle());
        }
        assertTrue(shown);
    }

    // ---------------------------------------------------------------- merchants, merchant tasks, wares, rewards and robots

    @Test
    public void merchantAddedIsListedAndItsTaskIsPublished() throws Exception {
        ActivityMerchantsManager manager = open(hub(), R.id.btnMgrMerchant, ActivityMerchantsManager.class);
        ActivityMerchants merchants = open(manager, R.id.btn_merchant, ActivityMerchants.class);
        click(merchants.findViewById(R.id.btn_ext));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("商户" + tag);
        click(input.findViewById(R.id.btn_ok));
        // The new merchant's row is found by name; its left button opens that merchant's wares
        // screen, titled with the merchant's name.
        View row = tallRow(merchants.findViewById(R.id.layout_recyclerview), "商户" + tag);
        click(row.findViewById(R.id.left_btn));
        ActivityMerchanTaskWares wares = started(merchants, ActivityMerchanTaskWares.class);
        assertEquals("商户" + tag, ((TextView) wares.findViewById(R.id.txt_title)).getText().toString());

        ActivityMerchanTasks tasks = open(manager, R.id.btn_merchan_task, ActivityMerchanTasks.class);
        click(tasks.findViewById(R.id.btn_ext));
        Intent request = shadowOf(tasks).getNextStartedActivityForResult().intent;
        ActivityMerchanTaskForPublish form = start(ActivityMerchanTaskForPublish.class, request);
        ((EditText) form.findViewById(R.id.edtTitle)).setText("模板" + tag);
        ((EditText) form.findViewById(R.id.edtDesc)).setText("说明");
        pickImage(form, R.id.imageSelect);
        click(form.findViewById(R.id.txtMerchantSelect));
        // The last entry of the merchant choice is picked, which is expected to be the merchant
        // just added.
        pickLatest(lastIndex());
        click(form.findViewById(R.id.btnCommit));
        waitFor(form::isFinishing);

        boolean stored = false;
        for (MerchantTask task : ServiceManager.getService(MerchantService.class).listMerchantTask().execute().body()) {
            stored |= ("模板" + tag).equals(task.getTitle());
        }
        assertTrue(stored);
        // The result is handed back only after the task is confirmed stored, then the list must
        // show it.
        shadowOf(tasks).receiveResult(request, Activity.RESULT_OK, null);
        tallRow(tasks.findViewById(R.id.layout_recyclerview), "模板" + tag);
    }

    // ---------------------------------------------------------------- publish a reward or banner item

    @Test
    public void rewardItemsPublishedFromTheHubAreStored() throws Exception {
        ActivityAdministrator hub = hub();
        // The form is opened from the hub afresh on each pass and finishes on commit; pass i picks
        // link i.
        for (int i = 0; i < 2; i++) { // one item with each of the data file's links
            ActivityRewardItemForPublish form = open(hub, R.id.btnManagerReward, ActivityRewardItemForPublish.class);
            ((EditText) form.findViewById(R.id.edt_name)).setText("物品" + tag);
            ((EditText) form.findViewById(R.id.edt_title)).setText("标题");
            ((EditText) form.findViewById(R.id.edt_content)).setText("内容");
            pickImage(form, R.id.img_imgbg);
            click(form.findViewById(R.id.txt_uri_select));
            pickLatest(i);
            click(form.findViewById(R.id.btn_commit));
            waitFor(form::isFinishing);
        }

        List<String> links = new ArrayList<>();
        // Items are matched by this tag's name and their URLs kept in list order, which must equal
        // the two links in publish order.
        for (BaseItem item : ServiceManager.getService(AppService.class).list(0).execute().body()) {
            if (("物品" + tag).equals(item.getName())) links.add(item.getUrl());
        }
        assertEquals(Arrays.asList("adj://kaihei/3", "adj://fragment/shop"), links);
    }

    // ---------------------------------------------------------------- my rewards

    @Test
    public void myRewardsShowTheRewardList() {
        Intent intent = new Intent(App.getInstance(), ActivityMyReward.class);
        // The reward screen is started with type 0 in its intent, as the test's only setup.
        intent.putExtra("type", 0);
        ActivityMyReward rewards = start(ActivityMyReward.class, intent);
        // The list fragment is looked up by its class name as tag, so it must be added under that
        // tag.
        FragmentMyReward list = (FragmentMyReward) rewards.getSupportFragmentManager()
                .findFragmentByTag(FragmentMyReward.class.getName());
        assertNotNull(list);
        // The tips view becoming visible is the sign the list has loaded for this user.
        waitFor(() -> View.VISIBLE == rewards.findViewById(R.id.txt_tips).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** The back office, from the Mine drawer's admin row of a user with the admin role. */
    ActivityAdministrator hub() {
        // Role 2 is given first, so the drawer's admin row is visible to be clicked.
        giveRoles(2);
        return open(drawer(), R.id.transaction_mine_item_master, ActivityAdministrator.class);
    }

    String seedEffort() throws Exception {
        Effort effort = new Effort();
        effort.setAnnotations("事件" + tag);
        // execute() runs the request at once; its response is not read, and the annotation text is
        // returned as the name to search for.
        ServiceManager.getService(InternalService.class).savelistEfort(effort).execute();
        return effort.getAnnotations();
    }

    /** Picks an image as the selector would and waits until it is uploaded to the stand-in. */
    static void pickImage(Activity form, int imageId) throws Exception {
        // The click is expected to start the image selector for a result, which is taken as the
        // next started intent.
        click(form.findViewById(imageId));
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The reply carries one image path under the key select_result, wrapped in an ArrayList as
        // putStringArrayListExtra needs.
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image())));
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, picked);
        View image = form.findViewById(imageId);
        // The upload is done once the view's tag is a String starting with http; the form's commit
        // needs it.
        waitFor(() -> image.getTag() instanceof String && ((String) image.getTag()).startsWith("http"));
    }

    /** The last item of the choice dialog on top (the newest seeded record). */
    static int lastIndex() {
        // Waits until a choice dialog is on top, then gives count minus one, which is -1 for an
        // empty list.
        waitFor(() -> null != listOf(ShadowDialog.getLatestDialog()));
        return listOf(ShadowDialog.getLatestDialog()).getAdapter().getCount() - 1;
    }

    /** The list of the choice dialog showing on top, or null. */
    static ListView listOf(Dialog dialog) {
        // A missing or closed dialog yields null, so waiters keep polling until the choice dialog
        // shows.
        if (null == dialog || !dialog.isShowing()) return null;
        // The support and framework AlertDialog are separate classes, so each needs its own cast
        // to reach getListView.
        if (dialog instanceof android.support.v7.app.AlertDialog) return ((android.support.v7.app.AlertDialog) dialog).getListView();
        if (dialog instanceof android.app.AlertDialog) return ((android.app.AlertDialog) dialog).getListView();
        return null;
    }

    /** Taps item which of the choice dialog on top. */
    static void pickLatest(int which) {
        // Polls until the top dialog is a showing AlertDialog with a list before tapping.
        waitFor(() -> null != listOf(ShadowDialog.getLatestDialog()));
        ListView list = listOf(ShadowDialog.getLatestDialog());
        // A fresh item view is made from the adapter for the position, so the tap works even if
        // the list is not laid out; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        // Runs the work the item click posted, such as closing the dialog and updating the form.
        idle();
    }

    /** The row of the list that shows the text, once loaded, the list laid out tall enough for all the stand-in's rows. */
    static View tallRow(RecyclerView list, String text) {
        // A one-slot array lets the lambda hand the found row out, as a lambda may only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            // RecyclerView only creates children for the space it has, so each poll measures it
            // 1080 by 20000 pixels, exactly, to make rows far down the list exist as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The assignment stores the matching child and returns true, which ends the wait
                // with that child kept.
                if (hasText(list.getChildAt(i), text)) return null != (found[0] = list.getChildAt(i));
            }
            // No child matched yet, so waitFor polls again and the list is measured and laid out
            // anew.
            return false;
        });
        return found[0];
    }
}
