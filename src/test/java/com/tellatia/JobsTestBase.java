package com.tellatia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norratec.ResultCallback;
import com.norratec.WebServiceFacade;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.server.LocalServer;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.AppPreferences;
import com.tellatia.helper.AppHelper;
import com.zennora.live.service.base.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What the job tests share: the server stand-in, a fresh device login, and screen driving. */
public abstract class JobsTestBase {

    protected User me;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = LocalServer.start();
        if (!url.equals(ServiceManager.instance().getBaseUrl())) {
            ServiceManager.instance().resetBaseUrl(url);
        }
    }

    /** ClickThrottle's last tap outlives a test while each test's clock starts anew: cleared as in a new process. */
    @Before
    @After
    public void clearLastTap() throws Exception {
        java.lang.reflect.Field last = com.tellatia.tools.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Before
    public void login() throws Exception {
        Device device = new Device();
        device.setDeviceUuid(UUID.randomUUID().toString());
        assertNotNull(listen(cb -> WebServiceFacade.uploadDevice(device, cb)));
        me = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(me);
    }

    /** What the app loads of the operator's records at its start (Splash's client config, MainActivity's lists). */
    @Before
    public void startData() {
        com.norratec.ClientConfigWebService.getInstance().syncClientConfig(null);
        AppHelper.loadGames();
        AppHelper.loadHeroes();
        AppHelper.loadPlatforms();
        AppHelper.loadMediums();
        AppHelper.loadMediumRates();
        waitForAnswers("/api/v1/");
    }

    /** The operator's phone, in the stand-in's data file. */
    public static final String OPERATOR = "17000000001";

    /** Runs calls as the operator (signed in by SMS on its phone), then signs the user in again. */
    protected void asOperator(Runnable calls) {
        String mine = (String) field(ServiceManager.class, ServiceManager.instance(), "token");
        smsLogin(OPERATOR);
        try {
            calls.run();
        } finally {
            ServiceManager.instance().setToken(mine);
        }
    }

    /** The signed-in user granted these roles by the operator, through the back office's role call. */
    protected void giveRoles(int... roles) {
        asOperator(() -> {
            for (int role : roles) {
                assertNotNull(call(cb -> com.norratec.ServiceCaller.getInstance().saveUserRole(cb, me.getId(), role)));
            }
        });
        me = (User) listen(WebServiceFacade::fetchCurrentUser);
        AppPreferences.saveUser(me);
    }

    /** That many of a medium type credited to the signed-in user by the operator, through the back office's give call. */
    protected void credit(int type, int count) {
        asOperator(() -> assertNotNull(call(cb -> com.norratec.MediumApi.getInstance().addDevote(cb, me.getId(), count, type))));
    }

    /** A ware the admin (the operator) saves into a group of its own in the shop (position 0), costing that many fragments (type 9). */
    public com.tellatia.entity.medium.Ware ware(String name, int cost, int postType) {
        com.tellatia.entity.medium.Ware[] saved = new com.tellatia.entity.medium.Ware[1];
        asOperator(() -> saved[0] = adminWare(name, cost, postType));
        return saved[0];
    }

    private static com.tellatia.entity.medium.Ware adminWare(String name, int cost, int postType) {
        com.tellatia.entity.medium.WareGroup group = new com.tellatia.entity.medium.WareGroup();
        group.setTitle("group-" + name);
        com.tellatia.entity.medium.WareGroup saved = (com.tellatia.entity.medium.WareGroup) call(cb -> com.norratec.MediumApi.getInstance().saveWareGroup(cb, group));
        com.tellatia.entity.medium.Ware ware = new com.tellatia.entity.medium.Ware();
        ware.setName(name);
        ware.setCostMedium(cost);
        ware.setCostMediumType(9);
        ware.setType(200);
        ware.setPostType(postType);
        ware.setGroupId(saved.getId());
        return (com.tellatia.entity.medium.Ware) call(cb -> com.norratec.MediumApi.getInstance().saveWare(cb, ware));
    }

    /** WeChat's answer that a share is done, as it reaches the app's WeChat entry. */
    public static com.tellatia.wxapi.WXEntryActivity sharedInWeixin(String transaction) throws Exception {
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        resp.errCode = 0;
        resp.transaction = transaction;
        android.os.Bundle answer = new android.os.Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=";
        int sdk = 0x27000D00;
        java.lang.reflect.Method checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a").getMethod("a", String.class, int.class, String.class);
        Intent fromWeixin = new Intent(com.tellatia.App.getInstance(), com.tellatia.wxapi.WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", (byte[]) checksum.invoke(null, content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 2);
        return start(com.tellatia.wxapi.WXEntryActivity.class, fromWeixin);
    }

    /** WeChat, as installed on a phone: its package with its signing certificate. */
    public static void wechatInstalled() {
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_CERT)};
        shadowOf(com.tellatia.App.getInstance().getPackageManager()).installPackage(wx);
    }

    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The text of the QR code in the picture (the multi reader's finder, as the single one misses some codes of a random port's URL). */
    public static String qrText(android.graphics.Bitmap picture) throws Exception {
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        return new com.google.zxing.multi.qrcode.QRCodeMultiReader().decodeMultiple(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels))))[0].getText();
    }

    public static Object call(Consumer<ResultCallback> request) {
        CompletableFuture<Object> done = new CompletableFuture<>();
        request.accept(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done.complete(result);
            }

            @Override
            public void onError(Throwable t) {
                done.completeExceptionally(t);
            }
        });
        waitFor(done::isDone);
        return done.join();
    }

    public static Object listen(Consumer<ResultListener> request) {
        CompletableFuture<Object> done = new CompletableFuture<>();
        request.accept((success, data) -> done.complete(success ? data : null));
        waitFor(done::isDone);
        return done.join();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at least ten seconds of real time. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Until the app's calls of paths starting so have their answers (then posted to the main looper). */
    public static void waitForAnswers(String path) {
        okhttp3.Dispatcher calls;
        try {
            java.lang.reflect.Field retrofit = ServiceManager.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            calls = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(null)).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        String running = "OkHttp " + System.getProperty(LocalServer.SETTING) + path; // a thread's name while it runs a call, of any client
        waitFor(() -> java.util.stream.Stream.concat(calls.runningCalls().stream(), calls.queuedCalls().stream())
                .noneMatch(c -> c.request().url().encodedPath().startsWith(path))
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith(running)));
        shadowOf(Looper.getMainLooper()).idle(); // the answers posted since the last turn
    }

    /** The answers still coming for the test's calls, taken in before it ends: left, they would run in the next test. */
    @After
    public void settle() {
        waitForAnswers("/");
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A tap, half a second after the last one so ClickThrottle lets it through. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("not clickable: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The OK button of the dialog on top. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(com.tellatia.R.id.btn_ok));
    }

    /** The Mine drawer, as FragmentMain shows it, in the app's fragment host. */
    public static Activity drawer() {
        return start(com.tellatia.ActivityFragment.class, new Intent(com.tellatia.App.getInstance(), com.tellatia.ActivityFragment.class)
                .putExtra("key", com.tellatia.FragmentMine.class.getName()));
    }

    /** Taps a row of the screen and opens what it starts, which must be of the given class. */
    public static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        click(from, row);
        Intent next = nextStarted(from);
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the screen started, which must be of the given class, now running. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(from);
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** The fragment of that class that the host shows under its class name. */
    public static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** A small PNG file, as the image picker hands one over. */
    public static String image() throws Exception {
        java.io.File file = java.io.File.createTempFile("job", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A video of that length (ms) on the phone, as the decoder reads it: its size, length and frames at 0, 3 and 6 s and halfway (its thumbnail). */
    public static java.io.File video(long length) throws Exception {
        java.io.File file = java.io.File.createTempFile("video", ".mp4");
        java.nio.file.Files.write(file.toPath(), ("video " + System.nanoTime()).getBytes());
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF2266AA);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(file.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "" + length);
        for (long us : new long[]{0, 3000000L, 6000000L, length * 500}) {
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(file.getPath(), us, frame);
        }
        return file;
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** How many rows the screen's list has (none while it has no adapter). */
    public static int rows(Activity screen, int list) {
        android.support.v7.widget.RecyclerView view = screen.findViewById(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /** The row of the list that shows the text, once it does. */
    public static View waitForRow(android.support.v7.widget.RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) return null != (found[0] = list.getChildAt(i));
            }
            return false;
        });
        return found[0];
    }

    /** The row showing the text, scrolled to (a long list or rows a screen tall). */
    public static View waitForUser(android.support.v7.widget.RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            layout(list);
            for (int i = 0; null == found[0] && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                layout(list);
                for (int c = 0; c < list.getChildCount(); c++) {
                    found[0] = hasText(list.getChildAt(c), text) ? list.getChildAt(c) : found[0];
                }
            }
            return null != found[0];
        });
        return found[0];
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** What a link of the app (a banner, a notice) opens, through ItemUrlRouter. */
    public static Intent route(String url) {
        Activity from = drawer();
        com.tellatia.entity.app.BaseItem item = new com.tellatia.entity.app.BaseItem();
        item.setUrl(url);
        new com.tellatia.activity.home.ItemUrlRouter(item, (com.tellatia.base.BaseActivity) from, new android.os.Handler()).run();
        return nextStarted(from);
    }

    /** A notice link tapped in the notification, as MainActivity receives it. */
    public static com.tellatia.MainActivity notice(String url) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("type", 1);
        data.putString("cover-url", url);
        Intent intent = new Intent(com.tellatia.App.getInstance(), com.tellatia.MainActivity.class)
                .putExtra("ation", "notification.click.action.main.message")
                .putExtra(android.os.Bundle.class.getName(), data);
        return Robolectric.buildActivity(com.tellatia.MainActivity.class, intent).setup().get();
    }

    /** What a notification link opens: MainActivity hands its url to ItemUrlRouter. */
    public static Intent noticeOpens(String url) {
        com.tellatia.MainActivity main = notice(url);
        Intent[] next = new Intent[1];
        for (int i = 0; i < 100 && next[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = nextStarted(main);
        }
        assertNotNull(next[0]);
        return next[0];
    }

    /** The SMS code the server stand-in issues (it prints it) while the request runs. */
    public static String smsCode(String phone, Runnable ask) {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true));
        java.util.regex.Matcher code = java.util.regex.Pattern.compile(phone + ": (\\d+)").matcher("");
        try {
            ask.run();
            waitFor(() -> code.reset(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        return code.group(1);
    }

    /** A login by phone with the SMS code the stand-in prints for it. */
    public static com.tellatia.entity.TokenFeed smsLogin(String phone) {
        String code = smsCode(phone, () -> call(cb -> com.norratec.ServiceCaller.getInstance().requestCheckCode(cb, phone)));
        return (com.tellatia.entity.TokenFeed) listen(cb -> WebServiceFacade.loginWithCredentials(phone, code, cb));
    }

    /** A field's value, read by reflection (owner null for a static one). */
    public static Object field(Class<?> type, Object owner, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The server stand-in's stored records of that kind. */
    @SuppressWarnings("unchecked")
    public static java.util.List<com.google.gson.JsonObject> table(Class<?> kind) {
        try {
            java.lang.reflect.Method table = LocalServer.class.getDeclaredMethod("table", Class.class);
            table.setAccessible(true);
            return (java.util.List<com.google.gson.JsonObject>) table.invoke(field(LocalServer.class, null, "running"), kind);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user's balance of a medium type on the stand-in. */
    public static int count(long uid, int type) {
        for (com.google.gson.JsonObject m : records(com.tellatia.entity.medium.UserMedium.class, "uid", "" + uid)) {
            if (m.get("mediumType").getAsInt() == type) {
                return m.get("count").getAsInt();
            }
        }
        return 0;
    }

    /** The stand-in's records of that kind whose field has that value. */
    public static java.util.List<com.google.gson.JsonObject> records(Class<?> kind, String field, String value) {
        java.util.List<com.google.gson.JsonObject> hits = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject record : new java.util.ArrayList<>(table(kind))) {
            if (record.has(field) && !record.get(field).isJsonNull() && value.equals(record.get(field).getAsString())) {
                hits.add(record);
            }
        }
        return hits;
    }
}
