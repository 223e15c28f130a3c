package com.tellatia.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.R;
import com.tellatia.activity.beaner.ActivityOutAgentTools;
import com.tellatia.activity.beaner.ActivityPlatformAuth;
import com.tellatia.activity.home.ActivityCommonMoney;
import com.tellatia.activity.mine.agentleader.FragmentAgentRecords;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.activity.mine.edit.ActivityMineEditPicture;
import com.tellatia.activity.mine.edit.ActivityMineEditText;
import com.tellatia.activity.mine.identify.ActivityCamera;
import com.tellatia.activity.mine.identify.ActivityIdentificationDetail;
import com.tellatia.activity.mine.identify.ActivityIdentificationVerify;
import com.tellatia.activity.mine.identify.FragmentVerifyGame;
import com.tellatia.activity.mine.identify.FragmentVerifyPlatform;
import com.tellatia.activity.mine.logger.ActivityCashLogerManager;
import com.tellatia.activity.mine.netred.FragmentNetRedIncome;
import com.tellatia.activity.mine.organization.ActivityMyOrgList;
import com.tellatia.activity.mine.organization.ActivityOrganizationDetail;
import com.tellatia.activity.mine.organization.ActivityOrganizationManager;
import com.tellatia.activity.mine.organization.ActivityOrganizationSearch;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.medium.UserDraw;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.org.OrgMember;
import com.tellatia.entity.user.InviteCode;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.server.LocalServer;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.yalantis.ucrop.UCropActivity;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.OrgService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.TokenService;
import com.zennora.live.service.client.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/** Mine jobs driven from the Mine drawer against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends JobsTestBase {

    // ---------------------------------------------------------------- edit my profile

    @Test
    public void nicknameEditedFromTheDrawerIsSavedAndAnEmptyOneRefused() throws Exception {
        ActivityMineEdit edit = open(drawer(), R.id.transaction_mine_info_setting, ActivityMineEdit.class);
        click(edit.findViewById(R.id.act_mine_edit_ui_lay_nickname));
        // The edit screen starts the text editor; this intent is reused later as the request in
        // receiveResult.
        Intent request = shadowOf(edit).getNextStartedActivity();
        ActivityMineEditText text = Robolectric.buildActivity(ActivityMineEditText.class, request).setup().get();
        EditText content = text.findViewById(R.id.edt_content);

        // An empty nickname is refused: saving leaves the editor open.
        content.setText("");
        click(text.findViewById(R.id.btn_save));
        assertFalse(text.isFinishing());

        content.setText("新昵称");
        click(text.findViewById(R.id.btn_save));
        // The editor finishes after the server accepts the new name, and me() reads it back from
        // the server.
        waitFor(text::isFinishing);
        assertEquals("新昵称", me().getNickname());
        // Hands the editor's result back to the edit screen, which writes the new name into its
        // label.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals("新昵称", ((TextView) edit.findViewById(R.id.act_mine_edit_ui_txt_nickname)).getText().toString());

        Activity drawer = drawer();
        // The drawer's user name follows once it has refreshed.
        waitFor(() -> "新昵称".equals(((TextView) drawer.findViewById(R.id.transaction_mine_info_username)).getText().toString()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void avatarPickedFromTheDrawerIsCroppedUploadedAndShownThere() throws Exception {
        ActivityMineEditPicture picture = open(open(drawer(), R.id.transaction_mine_info_setting, ActivityMineEdit.class),
                R.id.act_mine_edit_ui_lay_head, ActivityMineEditPicture.class);
        click(picture, R.id.img_chooose);
        // The picker's result carries one image path under "select_result".
        shadowOf(picture).receiveResult(nextStarted(picture), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image()))));
        // The crop screen is the next activity the picture screen starts after the pick.
        Intent cropping = nextStarted(picture);
        UCropActivity crop = start(UCropActivity.class, cropping);
        // Waits until the crop view has loaded the image before pressing the crop menu item.
        waitFor(() -> ((ImageView) crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(crop::isFinishing);
        // The crop screen's own result code and intent are passed back to the picture screen.
        shadowOf(picture).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        click(picture, R.id.btn_save);
        waitFor(picture::isFinishing);

        // The avatar URL begins with the local server's base address, which is read from the
        // LocalServer.SETTING system property.
        assertTrue(me().getAvatar().startsWith(System.getProperty(LocalServer.SETTING)));
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeStream(new java.net.URL(me().getAvatar()).openStream());
        ImageView head = drawer().findViewById(R.id.transaction_mine_info_avatar);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable // the fetched avatar, cropped to a circle, in place of the 48px placeholder
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == Math.min(avatar.getWidth(), avatar.getHeight()));
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void settingRowOpensSettingsWhereLogOutTakesANewToken() throws Exception {
        ActivitySetting setting = open(drawer(), R.id.transaction_mine_item_setting, ActivitySetting.class);
        // The token held before logout; logging out must replace it.
        String token = AppPreferences.getToken();
        click(setting.findViewById(R.id.btn_logout));
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Logout relaunches the app with the "ation" extra set to the logout action.
        assertEquals("main.user.logout", relaunch.getStringExtra("ation"));
        waitFor(() -> !token.equals(AppPreferences.getToken()));

        click(setting.findViewById(R.id.view_about));
        Activity about = started(setting, ActivityAbout.class);
        assertTrue(((TextView) about.findViewById(R.id.txtVersion)).getText().toString().startsWith("v"));
    }

    // ---------------------------------------------------------------- invite friends

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void invitesFromTheDrawerShareTheLetterWithItsQrToWeixinAndListTheInvitedUsers() throws Exception {
        // shareTask() returns the status of the share task; 0 before sharing and 1 after.
        assertEquals(0, shareTask()); // the task centre's share task, not done yet
        ActivityMineInvites invites = open(drawer(), R.id.transaction_mine_info_popularity_labels, ActivityMineInvites.class);
        assertEquals("0", ((TextView) invites.findViewById(R.id.txt_num_invites)).getText().toString());
        FragmentInviteLetter letter = fragment(invites, FragmentInviteLetter.class);
        // The poster bitmap is built asynchronously, so the test waits for the field to be set.
        waitFor(() -> letter.shareBitmap != null); // the data file's poster with the QR of my invite page
        // The QR decodes to the value of client config 35, followed by "?uid=" and the user id.
        assertEquals(AppPreferences.getClientConfig(35).getValue() + "?uid=" + me.getId(), qrText(letter.shareBitmap));
        wechatInstalled();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(letter.getView().findViewById(R.id.shareToWxFriend));
        Intent toWeixin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", toWeixin.getComponent().getClassName());
        // The WeChat SDK's Req rebuilds the share request from the intent's extras. Its
        // transaction id is used to report the share as done.
        sharedInWeixin(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req(toWeixin.getExtras()).transaction);
        waitFor(() -> 1 == shareTask());

        // invite() makes a new user who takes a code; the invite collection must list that user's
        // name.
        String name = invite();
        click(invites.findViewById(R.id.view_my_invites));
        Activity collection = started(invites, ActivityInviteCollection.class);
        waitForRow(collection.findViewById(R.id.recycler_view), name);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void letterWithTwoSquareLogoPatchesDrawsTheLogoInBoth() {
        com.tellatia.entity.media.MediaPatch square = new com.tellatia.entity.media.MediaPatch();
        square.setTargetType(1); // the logo, shape 0: square
        square.setWidth(40);
        square.setHeight(40);
        android.graphics.Bitmap logo = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // Two identical 40×40 square logo patches are drawn over a 100×100 base with an 8×8 logo.
        new FragmentInviteLetter().new InviteImageTask(null).drawPatches(Arrays.asList(square, square),
                android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888), null, logo, null);
        // The logo bitmap must still be unrecycled after both patches have used it.
        assertFalse(logo.isRecycled());
    }

    // ---------------------------------------------------------------- agent-leader dashboard

    @Test
    public void innerAgentRowOpensTheAgentLeaderAndItsInviteProgress() throws Exception {
        ActivityAgentLeader leader = open(drawer(), R.id.transaction_mine_item_agent_inner, ActivityAgentLeader.class);
        assertEquals("0", ((TextView) leader.findViewById(R.id.txtNumReward)).getText().toString());
        click(leader.findViewById(R.id.viewInviteProg));
        ActivityFragment progress = started(leader, ActivityFragment.class);
        FragmentInviteRoleUser records = fragment(progress, FragmentAgentRecords.class);
        // dataLoaded is set when the records have loaded; the tips view is read only after that.
        waitFor(() -> records.dataLoaded);
        assertEquals(View.VISIBLE, records.txtTips.getVisibility());
    }

    // ---------------------------------------------------------------- record daily income

    @Test
    public void netRedRowOpensTheIncomeWhichRecordsANumberAndRefusesANonNumber() throws Exception {
        giveRoles(23); // the row shows for net-red agents only
        ActivityFragment income = open(drawer(), R.id.transaction_mine_item_net_red, ActivityFragment.class);
        assertNotNull(fragment(income, FragmentNetRedIncome.class));
        click(income.findViewById(R.id.fancy_button_message));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("abc");
        click(input.findViewById(R.id.btn_ok));
        assertEquals("请输入收入数值!", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());

        ((EditText) input.findViewById(R.id.edt_input)).setText("88");
        click(input.findViewById(R.id.btn_ok));
        waitFor(() -> !input.isShowing());
        // The page is reopened so that its list is fetched again and includes the new "+ 88"
        // record.
        ActivityFragment again = open(drawer(), R.id.transaction_mine_item_net_red, ActivityFragment.class);
        assertTrue(hasText(waitForRow(again.findViewById(R.id.recyclerView), "+ 88"), "牛仔收入"));
    }

    // ---------------------------------------------------------------- my shop orders

    @Test
    public void orderRowListsMyPhysicalWareOrdersAndSharesOneAsAPost() throws Exception {
        // 300 units of medium 9 are credited before the redeem.
        credit(9, 300);
        assertNotNull(call(cb -> com.norratec.MediumApi.getInstance().costMedium2(cb, 201, new com.tellatia.entity.user.PostAddress()))); // the shop's redeem of the data file's 游戏礼包
        ActivityFragment orders = open(drawer(), R.id.mine_item_order, ActivityFragment.class);
        click(waitForRow(orders.findViewById(R.id.recycler_view), "游戏礼包").findViewById(R.id.opr));
        waitFor(() -> ShadowToast.showedToast("分享到动态成功！"));
        // Reads the user's TribeBlog records from the server table and takes the URL of the second
        // media item of the first record.
        String icon = records(com.tellatia.entity.timeline.TribeBlog.class, "uid", "" + me.getId())
                .get(0).getAsJsonArray("medias").get(1).getAsJsonObject().get("mediaUrl").getAsString();
        assertEquals(System.getProperty(LocalServer.SETTING) + "/gift.png", icon);
        assertNotNull(android.graphics.BitmapFactory.decodeStream(new java.net.URL(icon).openStream())); // served beside the data file
    }

    // ---------------------------------------------------------------- verify identity with the live camera

    @Test
    public void cameraIdentityCheckUploadsTheFaceAndEndsVerified() throws Exception {
        Game game = identityGame();
        // A front-facing camera is registered at index 0 and the camera permission granted before
        // the screen starts.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityCamera camera = start(ActivityCamera.class, route("adj://identify/" + game.getId()));

        // the device: the preview surface comes up and the front camera delivers frames
        SurfaceView surface = camera.findViewById(R.id.act_camera_surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        // Iterates a copy, so callbacks that add or remove holder callbacks do not disturb the
        // loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            // Reports the surface as created, then changed to 1080×1920 RGBA, as the device would.
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        }
        // A YUV 4:2:0 preview frame: 1920×1080 luma bytes plus half as many chroma bytes,
        // 3,110,400 bytes in all.
        byte[] frame = new byte[1920 * 1080 * 3 / 2];
        Arrays.fill(frame, (byte) 0x60);
        // Each poll feeds one more frame, until the screen finishes after the check has succeeded.
        waitFor(() -> {
            camera.onPreviewFrame(frame, null);
            return camera.isFinishing();
        });
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
        // me() fetches the user again, so the role check sees the server's change.
        assertTrue(CommonUtils.hasUserRole(me(), 0));
    }

    // ---------------------------------------------------------------- search guilds

    @Test
    public void guildSearchFindsTheGuildByItsCode() throws Exception {
        Org saved = guild();
        ActivityOrganizationSearch search = start(ActivityOrganizationSearch.class, route("adj://org/search"));
        ((EditText) search.findViewById(R.id.edt_content)).setText(saved.getId());
        click(search.findViewById(R.id.btn_search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out make the RecyclerView create child views that can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(saved.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());

        ((EditText) search.findViewById(R.id.edt_content)).setText("no-such-guild");
        click(search.findViewById(R.id.btn_search));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The empty-state text quotes the query.
        assertEquals("没有 \"no-such-guild\" 的搜索结果", ((TextView) search.findViewById(R.id.txt_empty)).getText().toString());
    }

    // ---------------------------------------------------------------- guilds: manage one, my guild card, guild detail

    @Test
    public void guildManagerListsThePendingMembers() throws Exception {
        String name = "成员" + UUID.randomUUID().toString().substring(0, 6);
        CompletableFuture<Object> renamed = new CompletableFuture<>();
        // Renames the current user to a random name so the pending list can be searched for it;
        // the test waits for the callback.
        WebServiceFacade.updateUserField("nickname", name, (success, data) -> renamed.complete(success));
        waitFor(renamed::isDone);
        Playmate applicant = new Playmate();
        applicant.setGameId(1);
        applicant.setState(0);
        ServiceManager.getService(RoleService.class).savePlaymate(applicant).execute();

        Org org = guild();
        ActivityMyOrgList mine = open(drawer(), R.id.mine_item_org, ActivityMyOrgList.class);
        click(waitForRow(mine.findViewById(R.id.list_room), org.getName()));
        ActivityOrganizationManager manager = started(mine, ActivityOrganizationManager.class);
        assertEquals("待审核", ((TextView) manager.findViewById(R.id.txt_tab1)).getText().toString());
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // The layout is tall so that every pending row is bound, not only those on the first
        // screen.
        list.layout(0, 0, 1000, 20000);
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The |= keeps listed true once any row matches.
            listed |= name.equals(((TextView) list.getChildAt(i).findViewById(R.id.nick_name)).getText().toString());
        }
        assertTrue(listed);
    }

    @Test
    public void guildDetailShowsTheGuildAndSharesItsQrCode() throws Exception {
        Org org = guild();
        ActivityOrganizationSearch search = start(ActivityOrganizationSearch.class, route("adj://org/search"));
        ((EditText) search.findViewById(R.id.edt_content)).setText(org.getId());
        click(search.findViewById(R.id.btn_search));
        click(waitForRow(search.findViewById(R.id.recycler_view), org.getName()));
        ActivityOrganizationDetail detail = started(search, ActivityOrganizationDetail.class);
        assertEquals(org.getName(), ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(org.getInfo(), ((TextView) detail.findViewById(R.id.txtInfo)).getText().toString());
        assertTrue(detail.findViewById(R.id.btnShare).isEnabled());
    }

    @Test
    public void memberOpensTheGuildCardAndLeavesTheGuild() throws Exception {
        // Both guilds are created before the login, so the new user owns neither.
        Org org = guild(), stranger = guild();
        login(); // another user's guilds: a member of the first only
        com.google.gson.JsonObject member = new com.google.gson.JsonObject();
        member.addProperty("userId", me.getId());
        member.addProperty("orgId", org.getId());
        member.addProperty("orgType", org.getType());
        // The new user's membership is written straight into the server's table, for the first
        // guild only.
        table(OrgMember.class).add(member);

        ActivityMyOrgList mine = open(drawer(), R.id.mine_item_org, ActivityMyOrgList.class);
        click(waitForRow(mine.findViewById(R.id.list_room), org.getName()));
        assertEquals(1, rows(mine, R.id.list_room)); // not the other guild
        ActivityFragment card = started(mine, ActivityFragment.class);
        assertEquals(org.getName(), ((TextView) card.findViewById(R.id.txt_name)).getText().toString());
        table(OrgMember.class).remove(member); // put out of it meanwhile: the server refuses the leave
        click(card, R.id.btn_exit);
        confirmDialog();
        waitFor(() -> ShadowToast.showedToast("网络异常，请稍后重试！"));
        assertFalse(ShadowToast.showedToast("退出公会成功！") || card.isFinishing());
        table(OrgMember.class).add(member);
        click(card, R.id.btn_exit);
        confirmDialog();
        waitFor(() -> records(OrgMember.class, "orgId", org.getId()).isEmpty());
        waitFor(() -> ShadowToast.showedToast("退出公会成功！")); // the answer comes after the server's change
        // Quitting again is answered with 403, so the server no longer holds the membership.
        assertEquals(403, ServiceManager.getService(OrgService.class).quitOrg(org.getType(), me.getId(), org.getId()).execute().code()); // no longer in it
    }

    // ---------------------------------------------------------------- withdrawal records

    @Test
    public void exchangeOfficerCompletesOneSubmittedWithdrawalAndRefundsAnother() throws Exception {
        // 20000 is credited, which covers both withdrawals of 10000.
        credit(2, 20000); // a user's two withdrawals of 10, as the withdrawal page files them
        UserDraw done = draw(), refunded = draw();
        // The first user's id is kept so the balance can be checked after switching users.
        long user = me.getId();
        login(); // an idol (8) and exchange officer (16) with a verified live platform, from the idol tools' money page
        giveRoles(8, 16);
        UserPlatform platform = new UserPlatform();
        platform.setPlatformId(7);
        platform.setState(1);
        call(cb -> com.norratec.ServiceCaller.getInstance().saveUserPlatform(cb, platform));
        // The refreshed user, with the new roles and platform, is saved so the app shows the idol
        // tools row.
        AppPreferences.saveUser(me = me());
        ActivityOutAgentTools tools = open(drawer(), R.id.transaction_mine_authenication_actor, ActivityOutAgentTools.class);
        ActivityCommonMoney money = open(tools, R.id.viewNumDoubao, ActivityCommonMoney.class);
        ActivityMineCash cash = open(money, R.id.txt_cash, ActivityMineCash.class);
        ActivityCashLogerManager manager = open(cash, R.id.btn_history, ActivityCashLogerManager.class);
        RecyclerView list = manager.findViewById(R.id.id_account_logger_recycler_view);
        waitFor(() -> row(list, done) != null && row(list, refunded) != null);
        // opr1 completes a withdrawal and opr2 refunds one; each is confirmed with the dialog's
        // OK.
        click(row(list, done).findViewById(R.id.opr1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitFor(() -> listed(done, UserDraw.STATE_DONE));
        click(row(list, refunded).findViewById(R.id.opr2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitFor(() -> listed(refunded, UserDraw.STATE_REFUND));
        // 20000 − 2 × 10000 + 10000 refunded = 10000.
        assertEquals(10000, count(user, 2)); // the refunded 10000 back
    }

    // ---------------------------------------------------------------- verify a live-platform account

    @Test
    public void verifyPlatformRowListsTheOperatorsPlatformsAndARowOpensItsVerification() throws Exception {
        ActivityFragment page = open(drawer(), R.id.transaction_mine_item_verifyplatform, ActivityFragment.class);
        RecyclerView list = fragment(page, FragmentVerifyPlatform.class).getView().findViewById(R.id.recycler_view);
        click(waitForRow(list, "王者营地").findViewById(R.id.item_layout_margin));
        Intent auth = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityPlatformAuth.class.getName(), auth.getComponent().getClassName());
        assertEquals(81, auth.getIntExtra("target-id", -1));
    }

    // ---------------------------------------------------------------- game identity: declare, account details, screenshot

    @Test
    public void declaredGameProfileShowsAndTheDetailCommitOpensTheScreenshotStep() throws Exception {
        Game game = identityGame();
        UserGame declared = new UserGame();
        declared.setGameId(game.getId());
        // Lane 2 and hero 7 are declared, and the page must show them as "下路" and "英雄七".
        declared.setPreLine(2);
        declared.setPreHero(new ArrayList<>(Arrays.asList(7)));
        ServiceManager.getService(UserService.class).saveGame(declared).execute();

        ActivityFragment page = open(drawer(), R.id.transaction_mine_item_verifygame, ActivityFragment.class);
        FragmentVerifyGame verify = fragment(page, FragmentVerifyGame.class);
        assertNotNull(verify);
        waitFor(() -> "下路".equals(((TextView) page.findViewById(R.id.txt_road)).getText().toString()));
        assertEquals("英雄七", ((TextView) page.findViewById(R.id.txt_nickname_1)).getText().toString());
        waitFor(() -> View.VISIBLE == page.findViewById(R.id.view_my_share).getVisibility()); // the first hero's share image, composed
        assertNotNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) page.findViewById(R.id.image_view_my_share)).getDrawable()).getBitmap());
        click(page.findViewById(R.id.txt_edt_auth));
        ActivityIdentificationDetail detail = started(page, ActivityIdentificationDetail.class);
        waitFor(() -> game.getName().equals(((TextView) detail.findViewById(R.id.txtGameName)).getText().toString()));
    }

    @Test
    public void gameAccountDetailsAreSavedAndTheScreenshotIsAcceptedWhenTheServerVerifies() throws Exception {
        Game game = identityGame();
        ActivityFragment page = open(drawer(), R.id.transaction_mine_item_verifygame, ActivityFragment.class);
        ActivityIdentificationDetail detail = open(page, R.id.txt_edt_auth, ActivityIdentificationDetail.class);
        // The area label is filled only once the area list has loaded.
        waitFor(() -> "安卓QQ".equals(((TextView) detail.findViewById(R.id.txtArea1)).getText().toString()));
        ((EditText) detail.findViewById(R.id.edtGameNickname)).setText("玩家一号");
        click(detail.findViewById(R.id.txtArea1));
        click(detail.findViewById(R.id.txtLevelSelect));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm_layoutPicker));
        click(detail.findViewById(R.id.txtSelectRoad)); // the usual lane, the team and a hero, as the hero screen hands them back
        // The picked item's index is what is saved: index 2 gives preLine 2, and index 1 on the
        // team list gives preTeam 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(detail.findViewById(R.id.txtSelectVictory));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(detail.findViewById(R.id.viewHero));
        // The hero screen's result is an integer list, holding hero 7, under the List class's name
        // as key.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra(java.util.List.class.getName(), new ArrayList<>(Arrays.asList(7))));
        click(detail.findViewById(R.id.txtCommit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        waitFor(detail::isFinishing);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityIdentificationVerify.class.getName(), next.getComponent().getClassName());
        UserGame saved = ServiceManager.getService(UserService.class).getUserGame(game.getId()).execute().body();
        assertEquals("玩家一号", saved.getUsername());
        assertEquals(3, saved.getChannelId());
        assertEquals(7, saved.getRegionId());
        assertEquals(Integer.valueOf(2), saved.getPreLine());
        assertEquals(Integer.valueOf(1), saved.getPreTeam());
        assertEquals(Arrays.asList(7), saved.getPreHero());
        // The next step's intent carries the saved UserGame, matched here by id.
        assertEquals(saved.getId(), ((UserGame) next.getSerializableExtra(UserGame.class.getName())).getId());

        // the screenshot step, uploaded for recognition, which verifies the account
        ActivityIdentificationVerify verify = start(ActivityIdentificationVerify.class, next);

        // Sends the screenshot result the verify step listens for, with an image path under "key".
        Intent shot = new Intent("main.result.screen.shot");
        shot.putExtra("key", image());
        App.getInstance().sendBroadcast(shot);
        idle();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.img_delete).getVisibility());
        click(verify.findViewById(R.id.txt_commit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCommonProgress);

        // Up to 50 rounds of 500 ms looper time and 20 ms real sleep, so the background upload and
        // recognition can answer; at most 25 s of looper time.
        for (int i = 0; i < 50 && !verify.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    // ---------------------------------------------------------------- my invite code

    @Test
    public void inviteCodeIsMadeCopiedAndDisabledFromTheAgentLeader() throws Exception {
        giveRoles(7);
        ActivityAgentLeader leader = open(drawer(), R.id.transaction_mine_item_agent_inner, ActivityAgentLeader.class);
        ActivityFragment page = open(leader, R.id.viewInviteCode, ActivityFragment.class);
        click(page, R.id.fancy_button_message);
        TextView code = page.findViewById(R.id.code_text);
        waitFor(() -> code.getText().length() > 0);
        // The code shown is the first one the server lists for the user.
        assertEquals(code.getText().toString(), myCode().getCode());
        click(page, R.id.code_copy);
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        click(page, R.id.fancy_button_disable);
        waitFor(() -> "无效".equals(((TextView) page.findViewById(R.id.status_text)).getText().toString()));
        assertEquals(InviteCode.STATE_DISABLE, myCode().getState());
    }

    // ---------------------------------------------------------------- invite role users

    @Test
    public void userWhoTookMyCodeIsListedInTheInviteProgressAndOpensTheirRewards() throws Exception {
        giveRoles(7);
        String name = invite();
        ActivityAgentLeader agent = open(drawer(), R.id.transaction_mine_item_agent_inner, ActivityAgentLeader.class);
        ActivityFragment progress = open(agent, R.id.viewInviteProg, ActivityFragment.class);
        click(waitForRow(((FragmentInviteRoleUser) fragment(progress, FragmentAgentRecords.class)).recyclerView, name).findViewById(R.id.root_layout));
        // The reward screen is opened with the invited user's id, which is used to check the
        // nickname.
        long invited = started(progress, ActivityMineIviteReward.class).getIntent().getLongExtra("user-id", -1);
        assertEquals(name, ServiceManager.getService(UserService.class).getUserInfo("" + invited).execute().body().getNickname());
    }

    // ---------------------------------------------------------------- helpers

    static Org guild() throws Exception {
        // Type 1, with a random six-character suffix so the names of guilds made in one run
        // differ; the server's saved Org, with its id, is returned.
        Org org = new Org();
        org.setType(1);
        org.setName("公会" + UUID.randomUUID().toString().substring(0, 6));
        org.setInfo("一起开黑");
        org.setCodeUrl("http://127.0.0.1/qr.png");
        return ServiceManager.getService(OrgService.class).createOrg(org).execute().body();
    }

    /** The data file's game of the identity screens, as the app loaded it at its start. */
    static Game identityGame() {
        return CommonUtils.getGameById(5);
    }

    /** A withdrawal of 10 (10000 豆宝) to WeChat, as the withdrawal page files it. */
    static UserDraw draw() {
        // Each call gets a distinct second argument from a random six-character suffix.
        return (UserDraw) call(cb -> com.norratec.MediumApi.getInstance().submitDraw(cb, 1, "draw-" + UUID.randomUUID().toString().substring(0, 6), "wx", 10000));
    }

    /** The withdrawal's row in the list, laid out. */
    static View row(RecyclerView list, UserDraw draw) {
        // Lays out the list first so its rows exist, then matches each row's id text against the
        // withdrawal's id.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.id)).getText().toString().equals(draw.getId())) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the withdrawal is in the admin's list of that state. */
    static boolean listed(UserDraw draw, int state) {
        try {
            // Looks at the first 200 withdrawals listed in that state.
            return ServiceManager.getService(MediumService.class).cursor(state, 200, null).execute().body().getContent().stream().anyMatch(d -> draw.getId().equals(d.getId()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A new user, named, takes an invite code the signed-in user made; the name is returned. */
    String invite() throws Exception {
        User inviter = me;
        // A fresh token for the inviter is fetched before the login switches users, so it can be
        // restored afterwards.
        String token = ServiceManager.getService(TokenService.class).refresh().execute().body().getToken();
        String code = ServiceManager.getService(InteractiveService.class).createInviteCode(1).execute().body().getCode();
        login();
        String name = "受邀" + UUID.randomUUID().toString().substring(0, 6);
        listen(cb -> WebServiceFacade.updateUserField("nickname", name, cb));
        // The new user takes the inviter's code; a null body fails the test.
        assertNotNull(ServiceManager.getService(InteractiveService.class).consumeCode(code).execute().body());
        // Restores the inviter's token in both the service client and the saved preferences, and
        // the saved user as well.
        ServiceManager.instance().setToken(token);
        AppPreferences.saveToken(token);
        AppPreferences.saveUser(me = inviter);
        return name;
    }

    /** The status of the task centre's share task (the data file's activity 7001), as the task centre lists it. */
    int shareTask() {
        com.tellatia.entity.tribe.TribeWeal weal = (com.tellatia.entity.tribe.TribeWeal) call(cb -> com.norratec.TribeService.getInstance().getTribeWeal(cb, me.getId()));
        // get() throws if the task list lacks activity 7001.
        return weal.getActivities().stream().filter(task -> task.getActivityId() == 7001).findFirst().get().getStatus();
    }

    InviteCode myCode() throws Exception {
        // The first of the invite codes the server lists for the user.
        return ServiceManager.getService(InteractiveService.class).listInviteCode(me.getId(), 1).execute().body().get(0);
    }

    static User me() {
        // Fetches the current user from the server through WebServiceFacade's callback.
        return (User) listen(WebServiceFacade::fetchCurrentUser);
    }
}
