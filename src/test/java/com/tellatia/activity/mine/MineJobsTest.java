package com.tellatia.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.FragmentMine;
import com.tellatia.R;
import com.tellatia.activity.mine.agentleader.FragmentAgentRecords;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.activity.mine.edit.ActivityMineEditText;
import com.tellatia.activity.mine.identify.ActivityIdentificationDetail;
import com.tellatia.activity.mine.identify.ActivityIdentificationVerify;
import com.tellatia.activity.mine.identify.FragmentVerifyGame;
import com.tellatia.activity.mine.logger.ActivityCashLogerManager;
import com.tellatia.activity.mine.logger.FragmentShopOrderLoger;
import com.tellatia.activity.mine.netred.FragmentNetRedIncome;
import com.tellatia.activity.mine.organization.ActivityOrganizationDetail;
import com.tellatia.activity.mine.organization.ActivityOrganizationManager;
import com.tellatia.activity.mine.organization.ActivityOrganizationSearch;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.DrawAccount;
import com.tellatia.entity.medium.UserDraw;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserRole;
import com.tellatia.server.LocalServer;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.OrgService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

/** Mine jobs (mine D1-D3, E4, E7, F1, G1, H4, I1, I2, J1) driven from the Mine drawer against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    User me;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = LocalServer.start();
        if (!url.equals(ServiceManager.instance().getBaseUrl())) {
            ServiceManager.instance().resetBaseUrl(url);
        }
    }

    @Before
    public void login() throws Exception {
        // the tap throttle's last tap may come from another test's clock
        java.lang.reflect.Field lastTap = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000000L);
        Device device = new Device();
        device.setDeviceUuid(UUID.randomUUID().toString());
        device.setDeviceName("m" + UUID.randomUUID().toString().substring(0, 8));
        CompletableFuture<Object> login = new CompletableFuture<>();
        WebServiceFacade.uploadDevice(device, (success, data) -> login.complete(data));
        waitFor(login::isDone);
        TokenFeed feed = (TokenFeed) login.get();
        AppPreferences.saveToken(feed.getToken());
        me = fetchMe();
        AppPreferences.saveUser(me);
    }

    // ---------------------------------------------------------------- F1

    @Test
    public void nicknameEditedFromTheDrawerIsSavedAndAnEmptyOneRefused() throws Exception {
        ActivityMineEdit edit = open(drawer(), R.id.transaction_mine_info_setting, ActivityMineEdit.class);
        click(edit.findViewById(R.id.act_mine_edit_ui_lay_nickname));
        Intent request = shadowOf(edit).getNextStartedActivity();
        ActivityMineEditText text = Robolectric.buildActivity(ActivityMineEditText.class, request).setup().get();
        EditText content = text.findViewById(R.id.edt_content);

        content.setText("");
        click(text.findViewById(R.id.btn_save));
        assertFalse(text.isFinishing());

        content.setText("新昵称");
        click(text.findViewById(R.id.btn_save));
        waitFor(text::isFinishing);
        assertEquals("新昵称", fetchMe().getNickname());
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals("新昵称", ((TextView) edit.findViewById(R.id.act_mine_edit_ui_txt_nickname)).getText().toString());

        ActivityFragment drawer = drawer();
        waitFor(() -> "新昵称".equals(((TextView) drawer.findViewById(R.id.transaction_mine_info_username)).getText().toString()));
    }

    // ---------------------------------------------------------------- E7

    @Test
    public void settingRowOpensSettingsWhereLogOutTakesANewToken() throws Exception {
        ActivitySetting setting = open(drawer(), R.id.transaction_mine_item_setting, ActivitySetting.class);
        String token = AppPreferences.getToken();
        click(setting.findViewById(R.id.btn_logout));
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("main.user.logout", relaunch.getStringExtra("ation"));
        waitFor(() -> !token.equals(AppPreferences.getToken()));

        click(setting.findViewById(R.id.view_about));
        Activity about = started(setting, ActivityAbout.class);
        assertTrue(((TextView) about.findViewById(R.id.txtVersion)).getText().toString().startsWith("v"));
    }

    // ---------------------------------------------------------------- E4

    @Test
    public void invitesFromTheDrawerListTheInvitedUsers() throws Exception {
        ActivityMineInvites invites = open(drawer(), R.id.transaction_mine_info_popularity_labels, ActivityMineInvites.class);
        assertEquals("0", ((TextView) invites.findViewById(R.id.txt_num_invites)).getText().toString());
        click(invites.findViewById(R.id.view_my_invites));
        Activity collection = started(invites, ActivityInviteCollection.class);
        RecyclerView list = collection.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString().isEmpty());
    }

    // ---------------------------------------------------------------- J1

    @Test
    public void innerAgentRowOpensTheAgentLeaderAndItsInviteProgress() throws Exception {
        ActivityAgentLeader leader = open(drawer(), R.id.transaction_mine_item_agent_inner, ActivityAgentLeader.class);
        assertEquals("0", ((TextView) leader.findViewById(R.id.txtNumReward)).getText().toString());
        click(leader.findViewById(R.id.viewInviteProg));
        ActivityFragment progress = started(leader, ActivityFragment.class);
        FragmentInviteRoleUser records = fragment(progress, FragmentAgentRecords.class);
        waitFor(() -> records.dataLoaded);
        assertEquals(View.VISIBLE, records.txtTips.getVisibility());
    }

    // ---------------------------------------------------------------- G1

    @Test
    public void netRedRowOpensTheIncomeWhichRefusesANonNumber() throws Exception {
        ActivityFragment income = open(drawer(), R.id.transaction_mine_item_net_red, ActivityFragment.class);
        assertNotNull(fragment(income, FragmentNetRedIncome.class));
        click(income.findViewById(R.id.fancy_button_message));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("abc");
        click(input.findViewById(R.id.btn_ok));
        assertEquals("请输入收入数值!", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
    }

    // ---------------------------------------------------------------- I2

    @Test
    public void orderRowOpensMyPhysicalWareOrders() throws Exception {
        ActivityFragment orders = open(drawer(), R.id.mine_item_order, ActivityFragment.class);
        FragmentShopOrderLoger loger = fragment(orders, FragmentShopOrderLoger.class);
        assertEquals(Ware.TYPE_PHYSICAL, loger.getArguments().getInt("type"));
        waitFor(() -> View.VISIBLE == orders.findViewById(R.id.txt_tips).getVisibility());
    }

    // ---------------------------------------------------------------- H4

    @Test
    public void guildSearchFindsTheGuildByItsCode() throws Exception {
        Org saved = guild();
        ActivityOrganizationSearch search = Robolectric.buildActivity(ActivityOrganizationSearch.class).setup().get();
        ((EditText) search.findViewById(R.id.edt_content)).setText(saved.getId());
        click(search.findViewById(R.id.btn_search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(saved.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());

        ((EditText) search.findViewById(R.id.edt_content)).setText("no-such-guild");
        click(search.findViewById(R.id.btn_search));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("没有 \"no-such-guild\" 的搜索结果", ((TextView) search.findViewById(R.id.txt_empty)).getText().toString());
    }

    // ---------------------------------------------------------------- H1, H2, H3

    @Test
    public void guildManagerListsThePendingMembers() throws Exception {
        String name = "成员" + UUID.randomUUID().toString().substring(0, 6);
        CompletableFuture<Object> renamed = new CompletableFuture<>();
        WebServiceFacade.updateUserField("nickname", name, (success, data) -> renamed.complete(success));
        waitFor(renamed::isDone);
        Playmate applicant = new Playmate();
        applicant.setGameId(1);
        applicant.setState(0);
        ServiceManager.getService(RoleService.class).savePlaymate(applicant).execute();

        Intent intent = new Intent(App.getInstance(), ActivityOrganizationManager.class);
        intent.putExtra(Org.class.getName(), guild());
        ActivityOrganizationManager manager = Robolectric.buildActivity(ActivityOrganizationManager.class, intent).setup().get();
        assertEquals("待审核", ((TextView) manager.findViewById(R.id.txt_tab1)).getText().toString());
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            listed |= name.equals(((TextView) list.getChildAt(i).findViewById(R.id.nick_name)).getText().toString());
        }
        assertTrue(listed);
    }

    @Test
    public void guildDetailShowsTheGuildAndSharesItsQrCode() throws Exception {
        Org org = guild();
        Intent intent = new Intent(App.getInstance(), ActivityOrganizationDetail.class);
        intent.putExtra(Org.class.getName(), org);
        ActivityOrganizationDetail detail = Robolectric.buildActivity(ActivityOrganizationDetail.class, intent).setup().get();
        assertEquals(org.getName(), ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(org.getInfo(), ((TextView) detail.findViewById(R.id.txtInfo)).getText().toString());
        assertTrue(detail.findViewById(R.id.btnShare).isEnabled());
    }

    // ---------------------------------------------------------------- I1

    @Test
    public void exchangeOfficerCompletesASubmittedWithdrawal() throws Exception {
        UserDraw draw = new UserDraw();
        DrawAccount account = new DrawAccount();
        account.setType(1);
        account.setNickname("draw-" + UUID.randomUUID().toString().substring(0, 6));
        draw.setDrawAccount(account);
        draw.setState(1);
        draw.setMedium(10);
        draw.setMediumType(3);
        UserDraw saved = ServiceManager.getService(MediumService.class).submitDraw(draw).execute().body();
        UserRole officer = new UserRole();
        officer.setRole(16);
        me.setRoles(new ArrayList<>(Collections.singletonList(officer)));
        AppPreferences.saveUser(me);

        ActivityMineCash cash = Robolectric.buildActivity(ActivityMineCash.class).setup().get();
        click(cash.findViewById(R.id.btn_history));
        ActivityCashLogerManager manager = started(cash, ActivityCashLogerManager.class);
        RecyclerView list = manager.findViewById(R.id.id_account_logger_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.id)).getText().toString().equals(saved.getId())) row = list.getChildAt(i);
        }
        assertNotNull(row);
        click(row.findViewById(R.id.opr1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitFor(() -> state(saved) == 2);
    }

    // ---------------------------------------------------------------- D1, D2, D3

    @Test
    public void declaredGameProfileShowsAndTheDetailCommitOpensTheScreenshotStep() throws Exception {
        Game game = kaiheiGame();
        UserGame declared = new UserGame();
        declared.setGameId(game.getId());
        declared.setPreLine(2);
        declared.setPreHero(new ArrayList<>(Arrays.asList(7)));
        ServiceManager.getService(UserService.class).saveGame(declared).execute();

        ActivityFragment page = open(drawer(), R.id.transaction_mine_item_verifygame, ActivityFragment.class);
        FragmentVerifyGame verify = fragment(page, FragmentVerifyGame.class);
        assertNotNull(verify);
        waitFor(() -> "下路".equals(((TextView) page.findViewById(R.id.txt_road)).getText().toString()));
        assertEquals("英雄七", ((TextView) page.findViewById(R.id.txt_nickname_1)).getText().toString());
        click(page.findViewById(R.id.txt_edt_auth));
        ActivityIdentificationDetail detail = started(page, ActivityIdentificationDetail.class);
        waitFor(() -> game.getName().equals(((TextView) detail.findViewById(R.id.txtGameName)).getText().toString()));
    }

    @Test
    public void gameAccountDetailsAreSavedAndTheScreenshotStepFollows() throws Exception {
        Game game = kaiheiGame();
        Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
        intent.putExtra(Game.class.getName(), game);
        ActivityIdentificationDetail detail = Robolectric.buildActivity(ActivityIdentificationDetail.class, intent).setup().get();
        waitFor(() -> "安卓QQ".equals(((TextView) detail.findViewById(R.id.txtArea1)).getText().toString()));
        ((EditText) detail.findViewById(R.id.edtGameNickname)).setText("玩家一号");
        click(detail.findViewById(R.id.txtArea1));
        click(detail.findViewById(R.id.txtLevelSelect));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm_layoutPicker));
        click(detail.findViewById(R.id.txtCommit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        waitFor(detail::isFinishing);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityIdentificationVerify.class.getName(), next.getComponent().getClassName());
        UserGame saved = ServiceManager.getService(UserService.class).getUserGame(game.getId()).execute().body();
        assertEquals("玩家一号", saved.getUsername());
        assertEquals(1, saved.getChannelId());
        assertEquals(5, saved.getRegionId());
        assertEquals(saved.getId(), ((UserGame) next.getSerializableExtra(UserGame.class.getName())).getId());
    }

    @Test
    public void screenshotIsUploadedForRecognitionAndAcceptedWhenTheServerVerifies() throws Exception {
        Game game = kaiheiGame();
        UserGame declared = new UserGame();
        declared.setGameId(game.getId());
        declared.setUsername("玩家二号");
        UserGame saved = ServiceManager.getService(UserService.class).saveGame(declared).execute().body();
        Intent intent = new Intent(App.getInstance(), ActivityIdentificationVerify.class);
        intent.putExtra(Game.class.getName(), game);
        intent.putExtra(UserGame.class.getName(), saved);
        ActivityIdentificationVerify verify = Robolectric.buildActivity(ActivityIdentificationVerify.class, intent).setup().get();

        Intent shot = new Intent("main.result.screen.shot");
        shot.putExtra("key", image());
        App.getInstance().sendBroadcast(shot);
        idle();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.img_delete).getVisibility());
        click(verify.findViewById(R.id.txt_commit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCommonProgress);

        Map<String, String> verified = new HashMap<>();
        verified.put("state", "3");
        ServiceManager.getService(UserService.class).updateUserGame(game.getId(), verified).execute();
        for (int i = 0; i < 50 && !verify.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    // ---------------------------------------------------------------- helpers

    static String image() throws Exception {
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static Org guild() throws Exception {
        Org org = new Org();
        org.setType(1);
        org.setName("公会" + UUID.randomUUID().toString().substring(0, 6));
        org.setInfo("一起开黑");
        org.setCodeUrl("http://127.0.0.1/qr.png");
        return ServiceManager.getService(OrgService.class).createOrg(org).execute().body();
    }

    Game kaiheiGame() {
        Game game = new Game();
        game.setId(1000 + (int) (System.nanoTime() % 1000000));
        game.setName("开黑游戏" + game.getId());
        game.setPkgName("");
        DiscernConfig config = new DiscernConfig();
        config.setStep(3);
        game.setDiscernConfigs(new ArrayList<>(Collections.singletonList(config)));
        GameChannel qq = new GameChannel();
        qq.setId(1);
        qq.setName("安卓QQ");
        GameChannel wx = new GameChannel();
        wx.setId(2);
        wx.setName("安卓微信");
        game.setGameChannels(new ArrayList<>(Arrays.asList(qq, wx)));
        GameRegion region = new GameRegion();
        region.setId(5);
        region.setName("一区");
        game.setGameRegions(new ArrayList<>(Collections.singletonList(region)));
        CacheData.getInstance().setListKaiheiGames(new ArrayList<>(Collections.singletonList(game)));
        GameHero hero = new GameHero();
        hero.setId(7);
        hero.setCname("英雄七");
        CacheData.getInstance().setListGameHero(new ArrayList<>(Collections.singletonList(hero)));
        return game;
    }

    int state(UserDraw draw) {
        try {
            for (UserDraw d : ServiceManager.getService(MediumService.class).cursor(2, 200, null).execute().body().getContent()) {
                if (draw.getId().equals(d.getId())) return d.getState();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return 1;
    }

    static ActivityFragment drawer() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMine.class.getName());
        ActivityFragment host = Robolectric.buildActivity(ActivityFragment.class, intent).setup().get();
        idle();
        return host;
    }

    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        click(from.findViewById(row));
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

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** Clicks after the tap throttle's window, as a user's separate taps are. */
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

    static User fetchMe() throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        WebServiceFacade.fetchCurrentUser((success, data) -> done.complete(data));
        waitFor(done::isDone);
        return (User) done.get();
    }
}
