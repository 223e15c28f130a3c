package com.tellatia.activity.mine.administrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentMine;
import com.tellatia.R;
import com.tellatia.activity.message.ActivityMyReward;
import com.tellatia.activity.message.FragmentMyReward;
import com.tellatia.activity.mine.ActivityAdministrator;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanTaskForPublish;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanTaskWares;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchanTasks;
import com.tellatia.activity.mine.administrator.merchant.ActivityMerchants;
import com.tellatia.activity.people.ActivityPeople;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.activity.RewardRule;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.entity.push.PushItem;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserRole;
import com.tellatia.server.LocalServer;
import com.tellatia.util.AppPreferences;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.MerchantService;
import com.zennora.live.service.client.PushService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

/** Admin back office (mine K1-K11) and my rewards (core D12), from the Mine drawer against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {

    User me;
    String tag = UUID.randomUUID().toString().substring(0, 8);

    @BeforeClass
    public static void startServer() throws Exception {
        String url = LocalServer.start();
        if (!url.equals(ServiceManager.instance().getBaseUrl())) {
            ServiceManager.instance().resetBaseUrl(url);
        }
    }

    @Before
    public void login() throws Exception {
        // ClickThrottle keeps its last tap across tests while each test's clock starts again
        java.lang.reflect.Field last = com.tellatia.tools.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        Device device = new Device();
        device.setDeviceUuid(UUID.randomUUID().toString());
        CompletableFuture<Object> login = new CompletableFuture<>();
        WebServiceFacade.uploadDevice(device, (success, data) -> login.complete(data));
        waitFor(login::isDone);
        AppPreferences.saveToken(((TokenFeed) login.join()).getToken());
        CompletableFuture<Object> fetched = new CompletableFuture<>();
        WebServiceFacade.fetchCurrentUser((success, data) -> fetched.complete(data));
        waitFor(fetched::isDone);
        me = (User) fetched.join();
        UserRole admin = new UserRole();
        admin.setUid(me.getId());
        admin.setRole(2);
        me.setRoles(new ArrayList<>(Collections.singletonList(admin)));
        AppPreferences.saveUser(me);
    }

    // ---------------------------------------------------------------- hub

    @Test
    public void adminRowOfTheDrawerOpensTheBackOffice() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMine.class.getName());
        ActivityFragment drawer = Robolectric.buildActivity(ActivityFragment.class, intent).setup().get();
        click(drawer.findViewById(R.id.transaction_mine_item_master));
        started(drawer, ActivityAdministrator.class);
    }

    // ---------------------------------------------------------------- K1

    @Test
    public void gongdouIsGivenFromTheGiveButtonAndTheDialogCloses() {
        ActivityGiveManager give = open(hub(), R.id.btnGongdouMgr, ActivityGiveManager.class);
        assertEquals(6, give.getIntent().getIntExtra("type", -1));
        click(give.findViewById(R.id.btn_give));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtCode)).setText("" + me.getId());
        ((EditText) dialog.findViewById(R.id.edtCurrent)).setText("50");
        click(dialog.findViewById(R.id.btnOk));
        waitFor(() -> !dialog.isShowing());
    }

    // ---------------------------------------------------------------- K2

    @Test
    public void gratuityIsPaidOutFromTheHub() {
        ActivityAdministrator hub = hub();
        click(hub.findViewById(R.id.btnShareMoney));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_current)).setText("10");
        click(dialog.findViewById(R.id.btn_ok));
        waitFor(() -> "发放成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());
    }

    // ---------------------------------------------------------------- K3

    @Test
    public void taskPublishedInAGroupShowsInTheGroupsTaskList() throws Exception {
        ActivityGroup group = new ActivityGroup();
        group.setTitle("组" + tag);
        group = ServiceManager.getService(ActivityService.class).saveActivityGroup(group).execute().body();
        seedRule();
        seedEffort();

        ActivityTaskGroups groups = open(hub(), R.id.btnManagerTask, ActivityTaskGroups.class);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        View row = waitForRow(list, "组" + tag);
        click(row);
        ActivityPublishTasks tasks = started(groups, ActivityPublishTasks.class);
        click(tasks.findViewById(R.id.btn_ext));
        Intent request = shadowOf(tasks).getNextStartedActivityForResult().intent;
        ActivityTaskItemForPublish form = Robolectric.buildActivity(ActivityTaskItemForPublish.class, request).setup().get();
        ((EditText) form.findViewById(R.id.edit_task_name)).setText("名" + tag);
        ((EditText) form.findViewById(R.id.edit_task_title)).setText("任务" + tag);
        ((EditText) form.findViewById(R.id.edit_task_desc)).setText("说明");
        ((EditText) form.findViewById(R.id.edit_task_url)).setText("http://example.org/t");
        ((EditText) form.findViewById(R.id.edit_task_tips)).setText("账单");
        ((EditText) form.findViewById(R.id.edit_task_step)).setText("1");
        pickImage(form, R.id.image_activity_icon);
        click(form.findViewById(R.id.text_rules_select));
        pickLatest(0);
        click(form.findViewById(R.id.text_goes_select));
        pickLatest(0);
        click(form.findViewById(R.id.text_commit));
        waitFor(form::isFinishing);

        final int groupId = group.getId();
        assertEquals(1, ServiceManager.getService(ActivityService.class).listActivityByGroup(groupId).execute().body().size());
        shadowOf(tasks).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitForRow(tasks.findViewById(R.id.recyclerView), "任务" + tag);
    }

    // ---------------------------------------------------------------- K4

    @Test
    public void rewardRulePublishedShowsInTheRuleList() throws Exception {
        seedTag(3, "账单" + tag, "7");
        seedTag(2, "单位" + tag, "0");
        ActivityRewardRules rules = open(hub(), R.id.btnMgrRewardRule, ActivityRewardRules.class);
        click(rules.findViewById(R.id.btn_ext));
        Intent request = shadowOf(rules).getNextStartedActivityForResult().intent;
        ActivityRewardRulesForPublish form = Robolectric.buildActivity(ActivityRewardRulesForPublish.class, request).setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText("规则" + tag);
        ((EditText) form.findViewById(R.id.edt_title)).setText("标题" + tag);
        ((EditText) form.findViewById(R.id.edt_medium)).setText("5");
        ((EditText) form.findViewById(R.id.edt_invite_medium)).setText("2");
        ((EditText) form.findViewById(R.id.edt_second_medium)).setText("1");
        click(form.findViewById(R.id.txt_select_bill_type));
        pickLatest(lastIndex());
        click(form.findViewById(R.id.txt_select_unit_user));
        pickLatest(lastIndex());
        click(form.findViewById(R.id.btn_commit));
        waitFor(form::isFinishing);

        shadowOf(rules).receiveResult(request, Activity.RESULT_OK, null);
        waitForRow(rules.findViewById(R.id.recycler_view), "规则" + tag);
    }

    // ---------------------------------------------------------------- K5

    @Test
    public void pushItemPublishedIsStoredAndListed() throws Exception {
        seedEffort();
        ActivityPushManager pushes = open(hub(), R.id.btnMgrPush, ActivityPushManager.class);
        click(pushes.findViewById(R.id.btn_func));
        Intent request = shadowOf(pushes).getNextStartedActivityForResult().intent;
        ActivityPushItemForPublish form = Robolectric.buildActivity(ActivityPushItemForPublish.class, request).setup().get();
        ((EditText) form.findViewById(R.id.edt_content)).setText("推送" + tag);
        click(form.findViewById(R.id.txt_select_effort));
        pickLatest(0);
        click(form.findViewById(R.id.txt_select_status));
        pickLatest(1);
        click(form.findViewById(R.id.btn_commit));
        waitFor(form::isFinishing);

        boolean stored = false;
        for (PushItem item : ServiceManager.getService(PushService.class).listPushItem().execute().body()) {
            stored |= ("推送" + tag).equals(item.getContent()) && 1 == item.getState();
        }
        assertTrue(stored);
        shadowOf(pushes).receiveResult(request, Activity.RESULT_OK, null);
        waitForRow(pushes.findViewById(R.id.recycler_view), "推送" + tag);
    }

    // ---------------------------------------------------------------- K6

    @Test
    public void effortsAreListed() throws Exception {
        String name = seedEffort();
        ActivityEfforts efforts = open(hub(), R.id.btnMgrEffort, ActivityEfforts.class);
        waitForRow(efforts.findViewById(R.id.recyclerView), name);
    }

    // ---------------------------------------------------------------- K7

    @Test
    public void grantingAStarFinderAdminRoleIsSavedAndItsHoldersOpen() throws Exception {
        ActivityUserRoleManager roles = open(hub(), R.id.btnMgrRole, ActivityUserRoleManager.class);
        View row = waitForRow(roles.findViewById(R.id.recycler_data_list1), "星探管理员");
        click(row.findViewById(R.id.count_following));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtCode)).setText("" + me.getId());
        click(dialog.findViewById(R.id.btnOk));
        waitFor(() -> !dialog.isShowing());
        waitFor(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权成功！"));

        click(row.findViewById(R.id.count_fans));
        Intent people = shadowOf(roles).getNextStartedActivity();
        assertEquals(ActivityPeople.class.getName(), people.getComponent().getClassName());
        assertEquals(28, people.getIntExtra("user-role", -1));
    }

    // ---------------------------------------------------------------- K8

    @Test
    public void noticeManagerShowsTheTribeAudiencesAndOpensThePostEditor() {
        ActivityNoticeManager notices = open(hub(), R.id.btnMgrNotice, ActivityNoticeManager.class);
        assertEquals("导师", ((TextView) notices.findViewById(R.id.txt_tab_1)).getText().toString());
        assertEquals("军团", ((TextView) notices.findViewById(R.id.txt_tab_5)).getText().toString());
        click(notices.findViewById(R.id.btn_add));
        Intent add = shadowOf(notices).getNextStartedActivity();
        assertEquals("com.tellatia.activity.tribe.ActivityTribeBlogAdd", add.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- K9

    @Test
    public void wareGroupAddedToTheShopIsListedForTheShop() throws Exception {
        ActivityShopWareManager shops = open(hub(), R.id.btnMgrShop, ActivityShopWareManager.class);
        View shop = ((android.view.ViewGroup) shops.findViewById(R.id.frame_contents)).getChildAt(0);
        click(shop);
        ActivityShopWareGroupConfig config = started(shops, ActivityShopWareGroupConfig.class);
        click(config.findViewById(R.id.btn_ext));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("分组" + tag);
        click(input.findViewById(R.id.btn_ok));
        waitForRow(config.findViewById(R.id.recycler_view), "分组" + tag);

        boolean shown = false;
        for (WareGroup group : ServiceManager.getService(MediumService.class).listWareGroupByPosition(0).execute().body()) {
            shown |= ("分组" + tag).equals(group.getTitle());
        }
        assertTrue(shown);
    }

    // ---------------------------------------------------------------- K10

    @Test
    public void merchantAddedIsListedAndItsTaskIsPublished() throws Exception {
        ActivityMerchantsManager manager = open(hub(), R.id.btnMgrMerchant, ActivityMerchantsManager.class);
        ActivityMerchants merchants = open(manager, R.id.btn_merchant, ActivityMerchants.class);
        click(merchants.findViewById(R.id.btn_ext));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("商户" + tag);
        click(input.findViewById(R.id.btn_ok));
        View row = waitForRow(merchants.findViewById(R.id.layout_recyclerview), "商户" + tag);
        click(row.findViewById(R.id.left_btn));
        ActivityMerchanTaskWares wares = started(merchants, ActivityMerchanTaskWares.class);
        assertEquals("商户" + tag, ((TextView) wares.findViewById(R.id.txt_title)).getText().toString());

        ActivityMerchanTasks tasks = open(manager, R.id.btn_merchan_task, ActivityMerchanTasks.class);
        click(tasks.findViewById(R.id.btn_ext));
        Intent request = shadowOf(tasks).getNextStartedActivityForResult().intent;
        ActivityMerchanTaskForPublish form = Robolectric.buildActivity(ActivityMerchanTaskForPublish.class, request).setup().get();
        ((EditText) form.findViewById(R.id.edtTitle)).setText("模板" + tag);
        ((EditText) form.findViewById(R.id.edtDesc)).setText("说明");
        pickImage(form, R.id.imageSelect);
        click(form.findViewById(R.id.txtMerchantSelect));
        pickLatest(lastIndex());
        click(form.findViewById(R.id.btnCommit));
        waitFor(form::isFinishing);

        boolean stored = false;
        for (MerchantTask task : ServiceManager.getService(MerchantService.class).listMerchantTask().execute().body()) {
            stored |= ("模板" + tag).equals(task.getTitle());
        }
        assertTrue(stored);
        shadowOf(tasks).receiveResult(request, Activity.RESULT_OK, null);
        waitForRow(tasks.findViewById(R.id.layout_recyclerview), "模板" + tag);
    }

    // ---------------------------------------------------------------- K11

    @Test
    public void rewardItemPublishedFromTheHubIsStored() throws Exception {
        seedTag(1, "链接" + tag, "http://example.org/" + tag);
        ActivityRewardItemForPublish form = open(hub(), R.id.btnManagerReward, ActivityRewardItemForPublish.class);
        ((EditText) form.findViewById(R.id.edt_name)).setText("物品" + tag);
        ((EditText) form.findViewById(R.id.edt_title)).setText("标题");
        ((EditText) form.findViewById(R.id.edt_content)).setText("内容");
        pickImage(form, R.id.img_imgbg);
        click(form.findViewById(R.id.txt_uri_select));
        pickLatest(lastIndex());
        click(form.findViewById(R.id.btn_commit));
        waitFor(form::isFinishing);

        boolean stored = false;
        for (BaseItem item : ServiceManager.getService(AppService.class).list(0).execute().body()) {
            stored |= ("物品" + tag).equals(item.getName()) && ("http://example.org/" + tag).equals(item.getUrl());
        }
        assertTrue(stored);
    }

    // ---------------------------------------------------------------- D12

    @Test
    public void myRewardsShowTheRewardList() {
        Intent intent = new Intent(App.getInstance(), ActivityMyReward.class);
        intent.putExtra("type", 0);
        ActivityMyReward rewards = Robolectric.buildActivity(ActivityMyReward.class, intent).setup().get();
        FragmentMyReward list = (FragmentMyReward) rewards.getSupportFragmentManager()
                .findFragmentByTag(FragmentMyReward.class.getName());
        assertNotNull(list);
        waitFor(() -> View.VISIBLE == rewards.findViewById(R.id.txt_tips).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    ActivityAdministrator hub() {
        ActivityAdministrator hub = Robolectric.buildActivity(ActivityAdministrator.class,
                new Intent(App.getInstance(), ActivityAdministrator.class)).setup().get();
        idle();
        return hub;
    }

    String seedEffort() throws Exception {
        Effort effort = new Effort();
        effort.setAnnotations("事件" + tag);
        ServiceManager.getService(InternalService.class).savelistEfort(effort).execute();
        return effort.getAnnotations();
    }

    void seedRule() throws Exception {
        RewardRule rule = new RewardRule();
        rule.setName("规则" + tag);
        rule.setTitle("规则" + tag);
        ServiceManager.getService(ActivityService.class).saveRewardRule(rule).execute();
    }

    void seedTag(int type, String name, String value) throws Exception {
        LiveTag t = new LiveTag();
        t.setType(type);
        t.setName(name);
        t.setValue(value);
        ServiceManager.getService(AppService.class).saveLiveTag(t).execute();
    }

    /** Picks an image as the selector would and waits until it is uploaded to the stand-in. */
    static void pickImage(Activity form, int imageId) throws Exception {
        click(form.findViewById(imageId));
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("admin", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent();
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(file.getAbsolutePath())));
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, picked);
        View image = form.findViewById(imageId);
        waitFor(() -> image.getTag() instanceof String && ((String) image.getTag()).startsWith("http"));
    }

    /** The last item of the choice dialog on top (the newest seeded record). */
    static int lastIndex() {
        waitFor(() -> null != listOf(ShadowDialog.getLatestDialog()));
        return listOf(ShadowDialog.getLatestDialog()).getAdapter().getCount() - 1;
    }

    /** The list of the choice dialog showing on top, or null. */
    static ListView listOf(Dialog dialog) {
        if (null == dialog || !dialog.isShowing()) return null;
        if (dialog instanceof android.support.v7.app.AlertDialog) return ((android.support.v7.app.AlertDialog) dialog).getListView();
        if (dialog instanceof android.app.AlertDialog) return ((android.app.AlertDialog) dialog).getListView();
        return null;
    }

    /** Taps item which of the choice dialog on top. */
    static void pickLatest(int which) {
        waitFor(() -> null != listOf(ShadowDialog.getLatestDialog()));
        ListView list = listOf(ShadowDialog.getLatestDialog());
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    /** The row of the list that shows the text, once loaded. */
    static View waitForRow(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        click(from.findViewById(button));
        return started(from, type);
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** A tap after the tap throttle's window, as a user's separate taps are. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
