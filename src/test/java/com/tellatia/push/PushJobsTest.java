/*
 * Robolectric tests that drive the app's push, upgrade, badge, in-app web page, image viewer,
 * share reward, QR code, profile-link reading and chat-history code against LocalServer, whose
 * data and served files each test shapes. Each test marks its names with a per-instance number,
 * puts files on the server with serve or edits a copy of the server's data file through
 * startServerWith, then drives screens and services and waits with awaitReal while the main looper
 * and real time advance together. Robolectric queues the service and activity starts the app asks
 * for, so runStartedServices and nextAppStarted drain those queues and run or match what they
 * find. FileProvider's static cache is emptied before each test, and a test that swapped the
 * server data gets the default server back afterwards.
 */
package com.tellatia.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.MainActivity;
import com.tellatia.MainService;
import com.tellatia.R;
import com.tellatia.SplashActivity;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.FragmentWeb;
import com.tellatia.activity.beaner.ActivityPlatformAuth;
import com.tellatia.activity.beaner.ActivityPlatformAuth2;
import com.tellatia.activity.beaner.ActivityQueryPlatformUser;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.activity.mine.ActivityAbout;
import com.tellatia.activity.mine.ActivitySetting;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.internal.UserEffort;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.server.LocalServer;
import com.tellatia.data.database.DbMgr;
import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.service.GePushIntentService;
import com.tellatia.service.GePushService;
import com.tellatia.tools.Md5Utils;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zxing.client.CaptureActivity;
import com.zxing.client.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Push, upgrades, badge, web page, images, share reward, QR code, link scraper, chat history. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends JobsTestBase {

    /**
     * Broadcast action that launcherWithBadges registers a receiver for and lastBadge looks for
     * among the sent broadcasts.
     */
    static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Per-instance suffix that keeps this test's files, records, titles and messages apart from
     * those of earlier tests on the same server; nanoTime 123456789012 gives "56789012", at most
     * eight digits.
     */
    final String tag = Long.toString(System.nanoTime() % 100000000L);

    /** FileProvider keeps the folders of its first use for the process: cleared as in a new process. */
    @org.junit.Before
    public void newProcessFileProvider() throws Exception {
        // The cache is a static map, so it outlives a single test; reflection reaches it because
        // it is private, and the null target works because the field is static.
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    // ------------------------------------------------------------------ helpers

    /** A file the stand-in serves under its own path, as the live platforms and the download host do. */
    public static String serve(String name, byte[] data) throws Exception {
        // Reads the running server's files folder through the inherited field helper and writes
        // the bytes there under the given name, overwriting any earlier file of that name.
        Files.write(((Path) field(LocalServer.class, field(LocalServer.class, null, "running"), "files")).resolve(name), data);
        // The URL is the server base from the system property joined with the file name, so
        // "a.png" becomes "<base>/a.png".
        return System.getProperty(LocalServer.SETTING) + "/" + name;
    }

    /**
     * Returns the first matching record or null; tests use the null to assert that no such record
     * was saved.
     */
    static JsonObject record(Class<?> kind, String field, String value) {
        List<JsonObject> hits = records(kind, field, value);
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** Waits for what comes over the network: the main looper runs, and real time passes too. */
    static void awaitReal(java.util.function.BooleanSupplier condition) {
        // Checked once before the loop, so a condition that already holds costs no waiting.
        boolean reached = condition.getAsBoolean();
        // At most 300 rounds of 50 ms looper time plus 30 ms sleep: about 9 s of real time and 15
        // s of looper clock before the assertion fails.
        for (int i = 0; i < 300 && !reached; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    /** Lets real time and the main looper's clock pass, for what would come over the network. */
    static void passTime(int ms) throws InterruptedException {
        // ms / 50 rounds of 50 ms each on both clocks; 3000 gives 60 rounds, a value below 50
        // gives none, and a remainder is dropped (120 passes 100 ms).
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static Application app() {
        return App.getInstance();
    }

    /** The services the app asked Android to start, started as Android does; the push intent service's start is returned. */
    static Intent runStartedServices() {
        // Stays null when no push intent service start was queued; j1 reads an extra from the
        // result, so there it must have one.
        Intent pushed = null;
        Intent next;
        // Drains the whole queue: starts of other services are taken off and never run.
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (GePushService.class.getName().equals(name)) {
                // Runs the service as the system would, onCreate then onStartCommand with flags 0
                // and start id 1.
                Robolectric.buildService(GePushService.class, next).create().startCommand(0, 1);
            } else if (GePushIntentService.class.getName().equals(name)) {
                Robolectric.buildService(GePushIntentService.class, next).create().startCommand(0, 1);
                // Only the last intent-service start is kept, since a later one replaces an
                // earlier one.
                pushed = next;
            }
        }
        return pushed;
    }

    /** The start screen on a device with its permissions given and an id of its own. */
    static SplashActivity splash() {
        // A fresh random hex ANDROID_ID, so the server sees each splash as coming from a new
        // device.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        // Granted before the activity starts, so it finds these permissions already held.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return start(SplashActivity.class, new Intent(app(), SplashActivity.class));
    }

    /** The stand-in started anew on a copy of its data file with the change to its records, the device logged in there and its start's data loaded. */
    void startServerWith(java.util.function.Consumer<JsonObject> change) throws Exception {
        // The server's bundled data file is read fresh on each call, so edits never reach the
        // resource itself.
        JsonObject data = com.google.gson.JsonParser.parseString(new String(
                LocalServer.class.getResourceAsStream("operator.json").readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The caller edits the "records" object in place before it is written out.
        change.accept(data.getAsJsonObject("records"));
        Path file = Files.createTempFile("operator", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The DATA property sends the restarted server to the edited copy; defaultServer also uses
        // it as the sign that this test changed the data.
        System.setProperty(LocalServer.DATA, file.toString());
        // The order matters: login and startData go to the server that has just started, so the
        // device is registered with the edited data.
        startServer();
        login();
        startData();
    }

    /** The default stand-in again for the tests after, once the answers of this one are in. */
    @org.junit.After
    public void defaultServer() throws Exception {
        // Tests that never called startServerWith leave the property unset and skip the restart.
        if (System.getProperty(LocalServer.DATA) != null) {
            // Outstanding answers from this server are allowed to arrive before it is replaced, so
            // they don't land during the next test.
            settle();
            System.clearProperty(LocalServer.DATA);
            startServer();
        }
    }

    /** The newer app the operator published in the data file, with its package (if any) on the download host. */
    String publish(int noticeType, byte[] apk) throws Exception {
        // Only the first LiveApp record is changed; code 100000 is higher than the app's own code,
        // so it counts as a newer version.
        startServerWith(records -> {
            JsonObject liveApp = records.getAsJsonArray(LiveApp.class.getName()).get(0).getAsJsonObject();
            liveApp.addProperty("code", 100000);
            // The j2 tests use 1 for the dialog path at the splash and 0 for the path run by
            // MainService.
            liveApp.addProperty("noticeType", noticeType);
            liveApp.addProperty("name", "9.9." + tag);
            liveApp.addProperty("des", "新版本" + tag);
            // The "{server}" placeholder is left in the data; the server fills in its own address.
            liveApp.addProperty("url", "{server}/app-" + tag + ".apk");
        });
        // With apk null nothing is served, so the download host lacks the package and the
        // upgrade's download fails.
        return apk == null ? null : serve("app-" + tag + ".apk", apk);
    }

    /** The installer the app opens for the downloaded package, and that package's bytes. */
    static byte[] installed(Intent view) throws Exception {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The installer intent names the file by its last path segment, which is looked up in the
        // app's external Downloads folder.
        String name = view.getData().getLastPathSegment();
        return Files.readAllBytes(new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).toPath());
    }

    static Intent nextAppStarted(String className) {
        // One-element array, because the lambda can only assign to effectively final locals.
        Intent[] found = new Intent[1];
        awaitReal(() -> {
            Intent next;
            // Every queued activity start is consumed, so a start that doesn't match is lost to
            // later checks.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                // && binds tighter than ||: a match is an explicit component with this class name,
                // or an action equal to the same string (as nextAppStarted(Intent.ACTION_VIEW)
                // uses).
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())
                        || className.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A launcher that shows badges: it takes the badge broadcast. */
    static void launcherWithBadges() {
        // A receiver in a package other than the app's, so a query for receivers of the badge
        // action finds one.
        android.content.ComponentName receiver = new android.content.ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        shadowOf(app().getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app().getPackageManager()).addIntentFilterForReceiver(receiver, new android.content.IntentFilter(BADGE));
    }

    static int lastBadge() {
        // -1 means no badge broadcast was sent, or the last one had no badge_count extra.
        int count = -1;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            // Every broadcast of the test is scanned in order and the latest one wins.
            if (BADGE.equals(i.getAction())) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }

    static List<Notification> notifications() {
        // Notifications posted through the NotificationManager and not yet cancelled; j4 expects
        // this to be empty once the app is back in front.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static View withText(ViewGroup group, String text) {
        // Looks only at direct children and needs the text to match exactly; null if none does.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order, the root included, and the first match found is returned.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ receive push notifications

    @Test
    public void j1_pushIdIsBoundToTheDeviceAndAPushedLinkOpensFromItsNotification() throws Exception {
        // Creating MainService queues the start of the push services, which runStartedServices
        // then runs.
        Robolectric.buildService(MainService.class).create();
        Intent registered = runStartedServices();
        // The push intent service's start carries the client id that the device record must be
        // bound to.
        String clientId = registered.getStringExtra("clientid");
        assertNotNull(clientId);
        // Binding goes through the server, so the test waits until the Device record with this
        // push id has the signed-in user's uid.
        awaitReal(() -> {
            JsonObject device = record(Device.class, "wkPushId", clientId);
            return device != null && me.getId() == device.get("uid").getAsLong();
        });

        // The link's adid is this test's tag, which the ad screen must receive as its target-id.
        String payload = "{\"title\":\"新活动" + tag + "\",\"content\":\"点开看看\",\"link\":\"yidou://push_ad?adid=" + tag + "\"}";
        // A payload as the push service delivers it: UTF-8 bytes with a task id and a message id.
        app().startService(new Intent(app(), GePushService.class).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8))
                .putExtra("taskid", "t" + tag).putExtra("messageid", "m" + tag));
        runStartedServices();
        Notification[] shown = new Notification[1];
        awaitReal(() -> {
            // Services are run again on every round, because handling the payload can queue a
            // further intent-service start.
            runStartedServices();
            for (Notification n : notifications()) {
                if (("新活动" + tag).equals(shadowOf(n).getContentTitle().toString())) shown[0] = n;
            }
            return shown[0] != null;
        });
        assertEquals("点开看看", shadowOf(shown[0]).getContentText().toString());

        // Sending the content intent stands in for the user's tap on the notification.
        shown[0].contentIntent.send();
        Intent main = nextAppStarted(MainActivity.class.getName());
        // The "ation" key is read as spelled in the app's intent.
        assertEquals("notification.click.action.trans.push", main.getStringExtra("ation"));
        MainActivity home = start(MainActivity.class, main);
        Intent[] ad = new Intent[1];
        awaitReal(() -> {
            Intent next;
            // MainActivity starts the ad screen only after work on the looper, so the queue is
            // drained on every round until it appears.
            while ((next = nextStarted(home)) != null) {
                if (ActivityPushByActor.class.getName().equals(next.getComponent().getClassName())) ad[0] = next;
            }
            return ad[0] != null;
        });
        assertEquals(tag, ad[0].getStringExtra("target-id"));
    }

    // ------------------------------------------------------------------ update the app

    @Test
    public void j2_forcedUpgradeAtTheStartDownloadsThePackageAndOpensTheInstaller() throws Exception {
        byte[] apk = ("apk " + tag).getBytes(StandardCharsets.UTF_8);
        publish(1, apk);
        SplashActivity splash = splash();
        // The upgrade dialog is recognised by its progress bar, so other dialogs shown at the
        // start don't count.
        awaitReal(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The title is "发现新版本 " followed by the name publish set, for example "发现新版本
        // 9.9.56789012".
        assertEquals("发现新版本 9.9." + tag, ((TextView) upgrade.findViewById(R.id.txt_title)).getText().toString());
        click(upgrade.findViewById(R.id.btn_ok));
        Intent[] view = new Intent[1];
        // The assignment inside the lambda keeps the last intent read, and the wait ends only once
        // it is a VIEW intent.
        awaitReal(() -> (view[0] = nextStarted(splash)) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
        // Byte-for-byte equality shows that the file handed to the installer is the served
        // package.
        assertArrayEquals(apk, installed(view[0]));
    }

    @Test
    public void j2_upgradeWhosePackageTheHostLacksFailsAndOpensNoInstaller() throws Exception {
        publish(1, null);
        SplashActivity splash = splash();
        awaitReal(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // The failure shows as a toast with this text once the download from the host fails.
        awaitReal(() -> "下载失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        // Drains what the splash started and checks that none of it is an installer VIEW intent.
        for (Intent next; (next = nextStarted(splash)) != null; ) assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
    }

    @Test
    public void j2_silentUpgradeIsDownloadedByTheServiceAndOpened() throws Exception {
        byte[] apk = ("silent apk " + tag).getBytes(StandardCharsets.UTF_8);
        String url = publish(0, apk);
        // The service is created before the splash, since with noticeType 0 the download runs
        // there rather than in a dialog.
        Robolectric.buildService(MainService.class).create();
        splash();
        // Matched by action, since the installer intent has no explicit component.
        Intent view = nextAppStarted(Intent.ACTION_VIEW);
        assertArrayEquals(apk, installed(view));
        // The local file name is the MD5 of the package URL plus ".apk", so the same URL always
        // maps to the same file.
        assertEquals(Md5Utils.md5Text(url) + ".apk", view.getData().getLastPathSegment());
    }

    // ------------------------------------------------------------------ server maintenance notice

    @Test
    public void j3_maintenanceNoticeIsShownAndTheStartStops() throws Exception {
        startServerWith(records -> {
            for (com.google.gson.JsonElement config : records.getAsJsonArray(ClientConfig.class.getName())) {
                // Only the config row at position 3002 gets the notice value; the other rows are
                // left as they are.
                if (config.getAsJsonObject().get("position").getAsInt() == 3002) {
                    config.getAsJsonObject().addProperty("value", "{\"state\":1,\"info\":\"<b>系统维护中" + tag + "</b>\"}");
                }
            }
        });
        SplashActivity splash = splash();
        TextView info = splash.findViewById(R.id.tv_info);
        // The info view shows the notice with its HTML tags removed: "<b>系统维护中…</b>" becomes
        // "系统维护中…".
        awaitReal(() -> info.getText().toString().equals("系统维护中" + tag));
        // Three seconds pass with nothing started, so the splash stays on the notice instead of
        // moving on.
        passTime(3000);
        assertEquals(null, nextStarted(splash));
    }

    // ------------------------------------------------------------------ launcher badge and notification clearing

    @Test
    public void j4_aMessageInTheBackgroundBadgesTheIconAndComingBackClearsIt() throws Exception {
        launcherWithBadges();
        User receiver = me;
        // The receiver's token is kept so the app can be switched back to that account later.
        String receiverToken = AppPreferences.getToken();
        // The message below is sent from the account that login() leaves signed in.
        login();
        Robolectric.buildService(MainService.class).create();
        app().sendBroadcast(new Intent("main.user.login"));
        waitFor(() -> true);

        ActivityController<ActivityPersonal> personal = Robolectric.buildActivity(ActivityPersonal.class,
                new Intent(app(), ActivityPersonal.class).putExtra(User.class.getName(), CommonUtils.serialize(receiver))).setup();
        click(personal.get(), R.id.txt_send_private);
        ActivityController<ActivityPrivateMsgIm> chat = Robolectric.buildActivity(ActivityPrivateMsgIm.class, nextStarted(personal.get())).setup();
        ((EditText) chat.get().findViewById(R.id.edt_message)).setText("角标" + tag);
        click(chat.get(), R.id.btn_msg);
        // Both screens are closed, so no activity of the app is in front, which the next assertion
        // checks.
        chat.pause().stop().destroy();
        personal.pause().stop().destroy();
        assertFalse(CacheData.getInstance().isAppLive());

        // the receiver's phone: the app signed in as the receiver, in the background
        AppPreferences.saveToken(receiverToken);
        AppPreferences.saveUser(receiver);
        app().sendBroadcast(new Intent("main.user.relogin"));
        // The badge must be positive and equal to the stored count of received chats, so it counts
        // the unread messages.
        awaitReal(() -> lastBadge() > 0 && lastBadge() == AppPreferences.getRecvChatCount());
        assertFalse(notifications().isEmpty());

        // Bringing the app to the front through the drawer must set the badge back to 0 and remove
        // all notifications.
        drawer();
        awaitReal(() -> lastBadge() == 0 && notifications().isEmpty());
    }

    // ------------------------------------------------------------------ open a web page in the app

    @Test
    public void k1_webPageShowsItsTitleAndIsSharedToWeixinWithItsIcon() throws Exception {
        String url = serve("privacy.html", "<html><title>隐私政策</title></html>".getBytes(StandardCharsets.UTF_8)); // the data file's page
        ActivitySetting setting = open(drawer(), R.id.transaction_mine_item_setting, ActivitySetting.class);
        ActivityAbout about = open(setting, R.id.view_about, ActivityAbout.class);
        ActivityWeb web = open(about, R.id.viewLicensePrivate, ActivityWeb.class);
        FragmentWeb page = fragment(web, FragmentWeb.class);
        WebView webView = page.getView().findViewById(R.id.id_webview);
        // The WebView was asked to load the served page's URL.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // the page loads: its title and icon come in
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF3366CC);
        // The chrome-client callbacks are called directly, as a loading page would call them.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "隐私政策");
        shadowOf(webView).getWebChromeClient().onReceivedIcon(webView, icon);
        TextView title = web.findViewById(R.id.txt_title);
        awaitReal(() -> "隐私政策".equals(title.getText().toString()));

        click(web, R.id.img_more);
        // The "more" button opens a popup window whose content view is a LinearLayout of text
        // items.
        LinearLayout menu = (LinearLayout) shadowOf(app()).getLatestPopupWindow().getContentView();
        click(withText(menu, "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Sharing only proceeds once WeChat counts as installed.
        wechatInstalled();
        click(web, R.id.img_more);
        menu = (LinearLayout) shadowOf(app()).getLatestPopupWindow().getContentView();
        click(withText(menu, "分享"));
        // The first option of the share dialog sends to a chat session, as the scene assertion
        // checks.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.video_option_1));
        Intent toWeixin = nextAppStarted("com.tencent.mm.plugin.base.stub.WXEntryActivity");
        // The request is rebuilt from the intent extras, the same way WeChat's side reads it.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeixin.getExtras());
        assertEquals("隐私政策", req.message.title);
        assertEquals(url, ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The thumbnail bytes come from the icon received from the page.
        assertTrue(req.message.thumbData.length > 0);
    }

    // ------------------------------------------------------------------ view and save images

    @Test
    public void k2_avatarOpensInTheViewerAndIsSavedToTheGallery() throws Exception {
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFCC3300);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 20 by 20 PNG served as the avatar; its size is checked again on the saved copy.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String avatar = serve("avatar-" + tag + ".png", png.toByteArray());
        // The avatar URL is saved on the server, then the fetched user is stored locally so the
        // profile page shows it.
        listen(cb -> WebServiceFacade.updateUserProfile(Collections.singletonMap("avatar", avatar), cb));
        AppPreferences.saveUser((User) listen(WebServiceFacade::fetchCurrentUser));
        // The gallery folder is created up front so the save has a folder to write into.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();

        ActivityPersonal personal = open(drawer(), R.id.transaction_mine_accountpage_personal, ActivityPersonal.class);
        ActivityImages viewer = open(personal, R.id.img_avatar, ActivityImages.class);
        // The viewer gets a list holding just the avatar URL.
        assertEquals(Arrays.asList(avatar), viewer.getIntent().getStringArrayListExtra("list"));
        assertEquals("图片预览", ((TextView) viewer.findViewById(R.id.txt_title)).getText().toString());

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        click(viewer, R.id.btn_save);
        // the picture is written to the gallery folder (the host's MediaStore cannot decode it for its index)
        File[] saved = new File[1];
        awaitReal(() -> {
            // Files are picked by the .jpg ending: the picture is saved as JPEG although it was
            // served as PNG.
            File[] files = dcim.listFiles((dir, name) -> name.endsWith(".jpg"));
            saved[0] = files == null || files.length == 0 ? null : files[0];
            // The wait ends only once the file is complete enough to decode, not merely present.
            return saved[0] != null && saved[0].length() > 0 && BitmapFactory.decodeFile(saved[0].getPath()) != null;
        });
        // A width of 20 shows that the saved picture is the avatar at its original size.
        assertEquals(20, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    // ------------------------------------------------------------------ reward for sharing to WeChat

    @Test
    public void k3_shareDoneInWeixinEarnsTheShareReward() throws Exception {
        WXEntryActivity entry = sharedInWeixin("share" + tag);
        // The WeChat entry screen finishes as soon as it has handled the share result.
        assertTrue(entry.isFinishing());
        awaitReal(() -> {
            // Iterates a copy, so rows added while the server answers don't disturb the loop.
            for (JsonObject r : new ArrayList<>(table(UserEffort.class))) {
                // Looks for a UserEffort row of the signed-in user with effortType 34.
                if (r.has("uid") && me.getId() == r.get("uid").getAsLong() && 34 == r.get("effortType").getAsInt()) return true;
            }
            return false;
        });
    }

    // ------------------------------------------------------------------ scan a barcode, make a QR code

    @Test
    public void k4_qrCodeIsCreatedAndAScannedFrameOfItIsDecoded() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class, new Intent(app(), CaptureActivity.class));
        // The capture screen's content holds a LinearLayout of buttons as its first child.
        LinearLayout buttons = (LinearLayout) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        click(withText(buttons, "create QR image"));
        Dialog shown = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) find(shown.getWindow().getDecorView(), ImageView.class).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        // The pixels are read before the dialog is dismissed; they later become the camera frame.
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals("http://www.baidu.com", qrText(qr));
        shown.dismiss();

        click(withText(buttons, "decode Barcode"));
        Dialog scan = ShadowDialog.getLatestDialog();
        SurfaceView surface = find(scan.getWindow().getDecorView(), SurfaceView.class);
        SurfaceHolder holder = surface.getHolder();
        // The callbacks are called by hand on a copy of the list, as the fake surface is never
        // created by itself.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        // CameraManager keeps the opened camera in a private field, reached by reflection.
        Camera camera = (Camera) field.get(CameraManager.get());
        assertNotNull(camera);
        Camera.Parameters params = camera.getParameters();
        // The preview size is set to the QR bitmap's size, so the decoder reads the frame at the
        // same width and height.
        params.setPreviewSize(w, h);
        camera.setParameters(params);
        // the camera's frame: the code on screen, as the luminance plane of an NV21 frame
        byte[] frame = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            // The blue channel decides each pixel: above 127 it becomes luminance 235, otherwise
            // 16; the chroma half is left at zero.
            frame[i] = (byte) ((pixels[i] & 0xFF) > 127 ? 235 : 16);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The decoded text is shown as a toast, and it must equal the text encoded above.
        awaitReal(() -> "http://www.baidu.com".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ read a live-platform profile from a shared link

    static final String DOUYIN_PAGE = "<html><body><img class=\"avatar\" src=\"http://127.0.0.1/a.png\">"
            + "<p class=\"nickname\">小鹿%s</p><script>var data = {uid: \"%s\"};</script>"
            + "<p class=\"shortid\">抖音ID：<i class=\"icon iconfont \"> &#xe602; </i><i class=\"icon iconfont \"> &#xe605; </i></p>"
            + "<p class=\"signature\">爱唱歌</p>"
            + "<span class=\"focus block\"><span class=\"num\"><i class=\"icon iconfont follow-num\"> &#xe604; </i></span></span>"
            + "<span class=\"follower block\"><span class=\"num\">1.2w</span></span></body></html>";

    /** The share link typed into the verification page, and the page of the link it opens (loaded by its WebView). */
    static ActivityQueryPlatformUser shareLink(ActivityPlatformAuth auth, int radio, String url) {
        // The radio button chooses the platform whose reader handles the link.
        click(auth, radio);
        ((EditText) auth.findViewById(R.id.edtPlatformShare)).setText("来看我的主页 " + url + " 复制此链接");
        click(auth, R.id.txtCommit);
        Intent query = nextStarted(auth);
        assertEquals(ActivityQueryPlatformUser.class.getName(), query.getComponent().getClassName());
        // The link found is handed on exactly as served, under "cover-url".
        assertEquals(url, query.getStringExtra("cover-url"));
        ActivityQueryPlatformUser screen = start(ActivityQueryPlatformUser.class, query);
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The page-finished callback is called directly, so the screen starts reading the page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        return screen;
    }

    @Test
    public void k5_douyinProfilePageIsReadAndThePlatformVerified() throws Exception {
        String uid = "dy" + tag;
        String url = serve("douyin-" + tag + ".html", String.format(DOUYIN_PAGE, tag, uid).getBytes(StandardCharsets.UTF_8));
        ActivityPlatformAuth auth = start(ActivityPlatformAuth.class, new Intent(app(), ActivityPlatformAuth.class));
        ActivityQueryPlatformUser query = shareLink(auth, R.id.radio2, url);
        // The query screen finishes by itself once it has read the profile.
        awaitReal(query::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
        // The result is handed back to the verification screen by hand, as the system would when
        // the query screen closes.
        shadowOf(auth).receiveResult(query.getIntent(), Activity.RESULT_OK, shadowOf(query).getResultIntent());
        awaitReal(auth::isFinishing);

        // The server's record for platform 79 is read back to check what the verification saved.
        UserPlatform saved = (UserPlatform) call(cb -> ServiceCaller.getInstance().getUserPlatform(cb, 79));
        assertEquals(uid, saved.getPlatformUserId());
        // The union id and fan count are read from the page; the follower text "1.2w" becomes
        // 12000.
        assertEquals("12", saved.getPlatformUnionId());
        assertEquals("小鹿" + tag, saved.getPlatformUserName());
        assertEquals(12000, (int) saved.getFansCount());
        assertEquals(url, saved.getPlatformUserUrl());
    }

    @Test
    public void k5_linkOfAnUnknownPlatformIsNotVerifiedAndGoesToManualReview() throws Exception {
        int id = 7; // the first platform the app lists, 快手: its scraper can't read another platform's page
        String url = serve("unknown-" + tag + ".html", String.format(DOUYIN_PAGE, tag, "u" + tag).getBytes(StandardCharsets.UTF_8));
        ActivityPlatformAuth auth = start(ActivityPlatformAuth.class, new Intent(app(), ActivityPlatformAuth.class));
        ActivityQueryPlatformUser query = shareLink(auth, R.id.radio0, url);
        // Two seconds pass without a profile being read, so the query screen stays open.
        passTime(2000);
        assertFalse(query.isFinishing());
        click(query, R.id.imgBack);
        // Leaving with the back button gives RESULT_CANCELED, which sends the verification to the
        // manual page.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(query).getResultCode());
        shadowOf(auth).receiveResult(query.getIntent(), Activity.RESULT_CANCELED, shadowOf(query).getResultIntent());
        Intent manual = nextStarted(auth);
        assertEquals(ActivityPlatformAuth2.class.getName(), manual.getComponent().getClassName());
        // The manual page gets the chosen platform's id as its target-id.
        assertEquals(id, manual.getIntExtra("target-id", -1));
        // Nothing was saved on the server for that platform.
        assertEquals(null, record(UserPlatform.class, "platformId", "" + id));
    }

    @Test
    public void k5_aProfileReadOnTheManualPageLocksOnlyItsOwnPlatform() throws Exception {
        String url = serve("manual-" + tag + ".html", String.format(DOUYIN_PAGE, tag, "dy" + tag).getBytes(StandardCharsets.UTF_8));
        Intent manual = new Intent(app(), ActivityPlatformAuth2.class);
        // The manual page is opened for platform 79, whose reader handles DOUYIN_PAGE.
        manual.putExtra("target-id", 79);
        ActivityPlatformAuth2 auth = start(ActivityPlatformAuth2.class, manual);
        ((EditText) auth.findViewById(R.id.edt_platform_share)).setText(url);
        click(auth, R.id.txt_query_platform_user);
        ActivityQueryPlatformUser query = start(ActivityQueryPlatformUser.class, nextStarted(auth));
        WebView webView = query.findViewById(R.id.webView);
        // As in shareLink, the page-finished callback is called directly to start the reading.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        awaitReal(query::isFinishing);
        shadowOf(auth).receiveResult(query.getIntent(), Activity.RESULT_OK, shadowOf(query).getResultIntent());
        EditText id = auth.findViewById(R.id.edt_platform_id);
        assertEquals("dy" + tag, id.getText().toString());
        // The field is filled with the uid read from the page and locked against editing.
        assertFalse(id.isEnabled());

        click(auth, R.id.radio_0); // another platform: its profile is typed in
        // Switching platform clears the locked id and enables both the field and the add icon for
        // typing in.
        assertEquals("", id.getText().toString());
        assertTrue(id.isEnabled());
        assertTrue(auth.findViewById(R.id.img_icon_add).isEnabled());
    }

    // ------------------------------------------------------------------ keep chat history locally

    @Test
    public void k6_chatHistoryOfAnOlderVersionIsMovedIntoTheAppsStoreAtStart() throws Exception {
        // the older version kept its chat store in the cache folder
        File old = new File(CommonUtils.getDiskCacheDir(app()), "youdoujiao.db");
        // A database at the old path, opened with the app's own helper, holding one message row.
        com.tellatia.data.database.DbHelper before = new com.tellatia.data.database.DbHelper(app(), old.getPath());
        ((com.j256.ormlite.dao.Dao<table_msg_data, ?>) before.getDao(table_msg_data.class)).create(new table_msg_data(
                "o" + tag, "u" + tag, System.currentTimeMillis(), false, false, "旧消息" + tag, 2, "u" + tag, "1", "256", "", ""));
        // Closed before the move, so the file is no longer held open when init moves it.
        before.close();

        // DbMgr keeps its singleton in a private static field, so reflection reaches it.
        Field instance = DbMgr.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The running manager is kept so the finally block can put it back for the tests after.
        Object running = instance.get(null);
        try {
            // the new version starts in a new process
            instance.set(null, null);
            // init finds the old file and moves it into the app's files folder before opening it.
            assertTrue(DbMgr.instance().init(app()));
            // The query's arguments match those the row was created with, so it returns the moved
            // row.
            assertEquals("旧消息" + tag, DbMgr.instance().getMsgDataList("o" + tag, "u" + tag, 2).get(0).getContent());
            assertTrue(new File(app().getFilesDir(), "youdoujiao.db").isFile());
            // The old file is gone after the move, so the move happens at most once.
            assertFalse(old.exists());
        } finally {
            // Restored even if an assertion fails, so later tests keep the manager they started
            // with.
            instance.set(null, running);
        }
    }
}
