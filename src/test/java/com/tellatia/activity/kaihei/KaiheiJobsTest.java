/*
 * Drives the kaihei page's game flow under Robolectric: it opens the page from its link, answers
 * the capture grant with a proxy-made projection token, then waits for each float window the
 * service adds to the window manager and clicks through it. setUp creates a MainService, and
 * mirrorScreen reaches its private screen-shot controller by reflection to draw one frame onto the
 * capture's virtual display. ShadowScreenImage gives each captured image a pixel plane in that
 * same colour. Results are read back from the server's ticket and coin records. The helpers poll
 * with waitFor and advance the main looper's clock with idle.
 */
package com.tellatia.activity.kaihei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norratec.WebServiceFacade;
import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.MainActivity;
import com.tellatia.MainService;
import com.tellatia.R;
import com.tellatia.activity.mine.ActivityMineIviteReward;
import com.tellatia.activity.mine.identify.ActivityIdentificationVerify;
import com.tellatia.activity.home.ItemUrlRouter;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.util.CommonUtils;
import com.tellatia.entity.app.Game;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.views.floatview.FloatKaiheiCfgView;
import com.tellatia.views.floatview.FloatKaiheiReward;
import com.tellatia.views.floatview.FloatKaiheiWizard;
import com.tellatia.views.floatview.FloatPicturePreview;
import com.tellatia.views.floatview.FloatResultPreview;
import com.tellatia.views.floatview.FloatScreenShot;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.UserService;
import com.tellatia.entity.user.UserGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;

/**
 * Game reward ("开黑", and its float windows) from the kaihei page: launch, enrol, screenshot, upload, submit,
 * poll, abandon; the profile screenshot; the game guide. The screen capture is Android's
 * MediaProjection as the host has it, granted by the capture dialog's result; the test plays the
 * display that mirrors into the virtual display. Coins come as an admin credits them; the stand-in
 * recognises the uploaded screenshot. The kaihei page opens from its link through ItemUrlRouter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = KaiheiJobsTest.ShadowScreenImage.class)
public class KaiheiJobsTest extends JobsTestBase {

    /**
     * The game under test. The guide tests replace it before calling open(), because open() builds
     * its link from this field.
     */
    Game game;
    /**
     * Created in setUp. It is kept so that mirrorScreen can read its private screen-shot
     * controller.
     */
    MainService service;

    @Before
    public void setUp() throws Exception {
        // the data file's kaihei game and config: tip countdown 1 s; overlay, reward window and result window stay 10 min; poll 60 times
        AppPreferences.saveNotipsFloatKaiheiWizardView(true);
        // Drops any projection data cached by an earlier test. startGame asserts that the page
        // asks for a capture grant.
        CacheData.getInstance().setMediaProjectionData(null);
        game = CommonUtils.getGameById(3); // 王者开黑
        // Registers a launcher activity for the game's package so that launching the game
        // resolves. The tests then check the next started activity's package.
        ComponentName main = new ComponentName(game.getPkgName(), game.getPkgName() + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        // The service is created before any test acts, and mirrorScreen reads its capture
        // controller.
        service = Robolectric.buildService(MainService.class).create().get();
    }

    // ------------------------------------------------------------------ play a game and claim a reward with a result screenshot

    @Test
    public void gameStartedFromItsPageIsEnrolledScreenshotUploadedSubmittedAndItsResultShown() throws Exception {
        // One unit of the game's medium type, enough for one enrolment.
        credit(game.getMediumType(), 1);
        startGame();
        // startGame cleared the started-activity queue before the grant, so the next entry is the
        // game's launch.
        assertEquals(game.getPkgName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        UserActivityTicket ticket = enrol(waitForWindow(FloatKaiheiCfgView.class));
        assertNull(listen(cb -> WebServiceFacade.fetchTicketById(game.getId(), cb))); // the one ticket is spent

        FloatKaiheiReward reward = waitForWindow(FloatKaiheiReward.class);
        // The upload button starts a capture; mirrorScreen then supplies the frame that the
        // capture reads.
        click(reward.findViewById(R.id.buttonRewardUpload1));
        mirrorScreen();
        // the screenshot shows in its preview with its countdown (the data file's 10 min), closed by its button
        TextView close = waitForWindow(FloatPicturePreview.class).findViewById(R.id.text_close);
        // Waits until the countdown label has been written before closing the preview.
        waitFor(() -> close.getText().toString().startsWith("关闭("));
        click(close);
        waitFor(() -> window(FloatPicturePreview.class) == null);

        // the stand-in's recognition reads the uploaded screenshot as a win of the ticket
        FloatResultPreview preview = waitForWindow(FloatResultPreview.class);
        TextView rank = preview.findViewById(R.id.rank_text_view);
        waitFor(() -> "胜".equals(rank.getText().toString()));
        // The server's ticket record holds the URL of the uploaded screenshot. The URL must be
        // served over http and have content.
        String url = byId(ticket.getId()).getDiscernImage();
        assertTrue(url, url.startsWith("http://"));
        assertTrue(new java.net.URL(url).openConnection().getContentLength() > 0);
        // the win carries the game's reward rule it meets (the data file's 10 豆角 of a win, not the 2 of a loss), paid once
        TextView prize = preview.findViewById(R.id.reward_text_view);
        waitFor(() -> "10豆角".equals(prize.getText().toString()));
        assertEquals(10, count(me.getId(), 102));
        // The same discern request is sent again for the same ticket.
        listen(cb -> WebServiceFacade.submitDiscern(game.getId(), url, ticket.getId(), game.getDiscernConfigs().get(0), cb)); // sent again
        // The count read back is unchanged after the resend, so the reward is paid only once.
        assertEquals(10, count(me.getId(), 102));
    }

    @Test
    public void enrolmentWithoutTheGamesCoinIsRefusedWithTheShortageDialogThatLeadsToTheTasks() throws Exception {
        // No credit is given here, so the enrolment finds no coin of the game's type.
        startGame();
        FloatKaiheiCfgView cfg = waitForWindow(FloatKaiheiCfgView.class);
        click(cfg.findViewById(R.id.btn_float_game));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的豆票不足，请先去任务获取豆票！", shadowOf(dialog).getMessage().toString());
        // The refused enrolment left no ticket for the game.
        assertNull(ticketOf(game));

        // Cleared so that the next started activity is the one started by the dialog's positive
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent goTask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("main.goto.task", goTask.getStringExtra("ation"));
        // MainActivity is built with that intent and acts on its "ation" extra. nextStarted then
        // skips anything it starts before the reward screen.
        Robolectric.buildActivity(MainActivity.class, goTask).setup();
        Intent tasks = nextStarted(ActivityMineIviteReward.class);
        assertEquals(me.getId(), tasks.getLongExtra("user-id", -1));
    }

    @Test
    public void abandoningTheRewardCancelsTheTicket() throws Exception {
        credit(game.getMediumType(), 2);
        startGame();
        FloatKaiheiCfgView cfg = waitForWindow(FloatKaiheiCfgView.class);
        UserActivityTicket ticket = enrol(cfg);

        FloatKaiheiReward reward = waitForWindow(FloatKaiheiReward.class);
        click(reward.findViewById(R.id.rewardButtonRetry));
        // Order of checks: the ticket is removed on the server, the toast shows, the reward window
        // closes, and the enrol button shows again so the user can enrol anew.
        waitFor(() -> null == byId(ticket.getId()));
        waitFor(() -> "放弃领奖成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> window(FloatKaiheiReward.class) == null);
        waitFor(() -> cfg.findViewById(R.id.btn_float_game).getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ screenshot my in-game profile

    @Test
    public void profileScreenshotIsTakenInTheGameAndHandedToTheVerification() throws Exception {
        UserGame declared = new UserGame();
        declared.setGameId(game.getId());
        // The saved record, with the id the server gave it, is what the screenshot step receives.
        UserGame saved = ServiceManager.getService(UserService.class).saveGame(declared).execute().body();
        // the screenshot step as the game details' commit opens it; the overlay is allowed, the capture granted
        Intent step = new Intent(App.getInstance(), ActivityIdentificationVerify.class)
                .putExtra(Game.class.getName(), game).putExtra(UserGame.class.getName(), saved);
        ActivityIdentificationVerify verify = start(ActivityIdentificationVerify.class, step);
        // Overlays are allowed before the tap, so the tap leads to the capture grant request.
        ShadowSettings.setCanDrawOverlays(true);
        click(verify, R.id.img_add);
        org.robolectric.shadows.ShadowActivity.IntentForResult grant = shadowOf(verify).getNextStartedActivityForResult();
        // Cleared so that the game's launch after the grant is the next started activity, checked
        // just below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(verify).receiveResult(grant.intent, Activity.RESULT_OK, projectionGrant());

        FloatScreenShot shot = waitForWindow(FloatScreenShot.class);
        assertEquals(game.getPkgName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        click(shot.findViewById(R.id.screen_shot_button));
        mirrorScreen();
        // The delete icon shows once the screenshot has arrived. The tag on img_add then holds the
        // path of the saved file.
        waitFor(() -> verify.findViewById(R.id.img_delete).getVisibility() == View.VISIBLE);
        assertTrue(new File((String) verify.findViewById(R.id.img_add).getTag()).length() > 0);
        // Skips any launches of the game to reach the verification activity that is brought back.
        Intent next = nextStartedNot(game.getPkgName());
        assertEquals(ActivityIdentificationVerify.class.getName(), next.getComponent().getClassName());

        // the step opened again, with the capture granted: one tap asks the service for one screenshot
        ActivityIdentificationVerify again = start(ActivityIdentificationVerify.class, step);
        // Counts every broadcast sent so far with the screenshot-request action; the tap must add
        // exactly one.
        java.util.function.Supplier<Long> asked = () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "main.request.screen.shot".equals(i.getAction())).count();
        long before = asked.get();
        click(again, R.id.img_add);
        assertEquals(before + 1, (long) asked.get());
    }

    // ------------------------------------------------------------------ FloatKaiheiWizard

    @Test
    public void wizardOverTheGameIsToldNotToShowAgain() throws Exception {
        // Set back to false so that the wizard shows over the game.
        AppPreferences.saveNotipsFloatKaiheiWizardView(false);
        startGame();
        FloatKaiheiWizard wizard = waitForWindow(FloatKaiheiWizard.class);
        click(wizard.findViewById(R.id.buttonSecondaryAction));
        waitFor(() -> window(FloatKaiheiWizard.class) == null);
        assertTrue(AppPreferences.isNotipsFloatKaiheiWizardView());
        assertNotNull(window(FloatKaiheiCfgView.class));
    }

    // ------------------------------------------------------------------ watch the game guide

    @Test
    public void guideFromTheGamePageAdvancesItselfAndEndsWithOverAndTheShop() throws Exception {
        game = CommonUtils.getGameById(4); // the game with guide pages
        ActivityFragment host = open();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(host.findViewById(R.id.kaihei_paper_help));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityKaiheiGuideEx.class.getName(), intent.getComponent().getClassName());

        ActivityKaiheiGuideEx guide = Robolectric.buildActivity(ActivityKaiheiGuideEx.class, intent).setup().get();
        TextView progress = guide.findViewById(R.id.kaihei_guide_ex_progress);
        // The guide has three pages, and the shop button stays hidden until the last one.
        assertEquals("1 / 3", progress.getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.kaihei_guide_ex_shop).getVisibility());
        // Each 3100 ms of main-looper time advances one page, so two idles reach "3 / 3".
        idle(3100);
        assertEquals("2 / 3", progress.getText().toString());
        idle(3100);
        assertEquals("3 / 3", progress.getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.kaihei_guide_ex_shop).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.kaihei_guide_ex_over).getVisibility());

        click(guide.findViewById(R.id.kaihei_guide_ex_shop));
        Intent toShop = nextStarted(MainActivity.class);
        assertEquals("adj://fragment/shop", toShop.getStringExtra("key"));
        // MainActivity handles the "key" extra by starting ActivityFragment, which carries the
        // shop fragment's class name.
        Robolectric.buildActivity(MainActivity.class, toShop).setup();
        Intent shop = nextStarted(ActivityFragment.class);
        assertEquals(FragmentKaiheiShop.class.getName(), shop.getStringExtra("key"));

        click(guide.findViewById(R.id.kaihei_guide_ex_close));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideBackOnScreenStillAdvancesOnePageAtATime() throws Exception {
        game = CommonUtils.getGameById(4);
        ActivityFragment host = open();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(host.findViewById(R.id.kaihei_paper_help));
        org.robolectric.android.controller.ActivityController<ActivityKaiheiGuideEx> guide =
                Robolectric.buildActivity(ActivityKaiheiGuideEx.class, shadowOf(host).getNextStartedActivity()).setup();
        // After the full pause and resume round trip, one 3100 ms idle must still move the guide
        // one page only, from 1 to 2.
        guide.pause().stop().restart().start().resume(); // left for another app and back while it plays
        idle(3100);
        assertEquals("2 / 3", ((TextView) guide.get().findViewById(R.id.kaihei_guide_ex_progress)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** The game's page as its link (a banner, a notice) opens it, among the games the app loaded at its start. */
    ActivityFragment open() {
        // The activity returned by drawer() hosts the router and starts the page.
        Activity from = drawer();
        BaseItem link = new BaseItem();
        link.setUrl("adj://kaihei/" + game.getId());
        // The router runs directly on this thread. The activity it starts is read back from the
        // host's started-activity queue.
        new ItemUrlRouter(link, (BaseActivity) from, new Handler()).run();
        ActivityFragment host = Robolectric.buildActivity(ActivityFragment.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Runs the tasks already posted to the main looper without advancing its clock.
        idle(0);
        return host;
    }

    /** The page's start; the capture grant dialog answers yes. */
    void startGame() throws Exception {
        ActivityFragment host = open();
        // The start button requests the capture grant with a start-for-result, which is read back
        // here.
        click(host.findViewById(R.id.kaihei_paper_start));
        org.robolectric.shadows.ShadowActivity.IntentForResult grant = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no capture grant asked", grant);
        // Cleared so that the game's launch after the grant is the next started activity the tests
        // read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(host).receiveResult(grant.intent, Activity.RESULT_OK, projectionGrant());
        // Advances the main looper by 600 ms, so tasks posted with delays up to that amount have
        // run before callers look for windows.
        idle(600);
    }

    /** What the capture dialog gives back: the projection token of a granted capture. */
    static Intent projectionGrant() {
        // A one-slot array lets the proxy's handler return the binder, which is created after the
        // proxy; the proxy and the binder refer to each other.
        final Binder[] token = new Binder[1];
        final IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(KaiheiJobsTest.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (p, m, a) -> {
                    // asBinder hands back the token, so the projection and the binder in the
                    // extras are the same object.
                    if ("asBinder".equals(m.getName())) return token[0];
                    // Every other method returns its type's default answer: true for boolean, 0
                    // for int or long, and null for anything else.
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return true;
                    if (r == int.class) return 0;
                    if (r == long.class) return 0L;
                    return null;
                });
        token[0] = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        };
        Bundle extras = new Bundle();
        // The key under which the projection's binder is placed in the result's extras.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token[0]);
        Intent data = new Intent();
        data.putExtras(extras);
        return data;
    }

    /** The display mirrored into the capture's virtual display: one frame of the game screen. */
    void mirrorScreen() throws Exception {
        // Both fields are private: the service's screenShotController, and that controller's
        // virtualDisplay.
        Field controllerField = MainService.class.getDeclaredField("screenShotController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(service);
        Field displayField = controller.getClass().getDeclaredField("virtualDisplay");
        displayField.setAccessible(true);
        // The virtual display exists only after the capture has started, so the test waits for it
        // before drawing.
        waitFor(() -> get(displayField, controller) != null);
        Surface surface = ((VirtualDisplay) get(displayField, controller)).getSurface();
        // Fills the display's surface with one solid colour and posts it, which gives the capture
        // one frame to read.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.rgb(30, 120, 200));
        surface.unlockCanvasAndPost(canvas);
    }

    /**
     * The host's image of a captured frame has no pixel planes of its own: these are the mirrored
     * screen's, one RGBA plane of the frame's size in a single colour.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowScreenImage extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Builds a single RGBA plane of the image's width and height, in the same colour
         * mirrorScreen draws, with full alpha.
         */
        @Implementation
        protected Image.Plane[] getPlanes() {
            final int width = getWidth();
            final ByteBuffer pixels = ByteBuffer.allocateDirect(width * getHeight() * 4);
            // Absolute puts leave the buffer's position at 0, so a reader sees the whole frame
            // from its start.
            for (int i = 0; i < pixels.capacity(); i += 4) {
                pixels.put(i, (byte) 30).put(i + 1, (byte) 120).put(i + 2, (byte) 200).put(i + 3, (byte) 255);
            }
            return new Image.Plane[]{new Image.Plane() {
                @Override
                public int getRowStride() {
                    // Rows are packed with no padding: a 1080-pixel-wide frame gives 4320 bytes
                    // per row.
                    return width * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }
    }

    /**
     * Wraps the checked reflection exception so that the call can be used inside waitFor lambdas.
     */
    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Enrols from the game's float window; its action, now shown, opens the reward window of the ticket it got. */
    UserActivityTicket enrol(FloatKaiheiCfgView cfg) {
        // Tapping the game button enrols, and the test polls the server until the ticket appears.
        click(cfg.findViewById(R.id.btn_float_game));
        waitFor(() -> null != ticketOf(game));
        UserActivityTicket ticket = ticketOf(game);
        View action = cfg.findViewById(R.id.btn_float_action);
        // The action button shows only once enrolment is done; clicking it opens the reward
        // window.
        waitFor(() -> action.getVisibility() == View.VISIBLE);
        click(action);
        return ticket;
    }

    /** The user's ticket of the game on the stand-in, or null. */
    UserActivityTicket ticketOf(Game game) {
        try {
            // Reads the first 500 tickets of the cursor and returns the first one whose game and
            // uid match. It returns null if none in that page match.
            for (UserActivityTicket t : ServiceManager.getService(ActivityService.class).cursor(500, null).execute().body().getContent()) {
                if (t.getGameId() == game.getId() && t.getUid() == me.getId()) return t;
            }
            return null;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static UserActivityTicket byId(String id) {
        try {
            return ServiceManager.getService(ActivityService.class).getById(id).execute().body();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first view of the given class among those the shadow window manager holds, or
     * null if there is none.
     */
    static <T extends View> T window(Class<T> cls) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (cls.isInstance(view)) {
                return cls.cast(view);
            }
        }
        return null;
    }

    static <T extends View> T waitForWindow(Class<T> cls) {
        // Polls until such a window is present, then looks it up again to return it.
        waitFor(() -> window(cls) != null);
        return window(cls);
    }

    /**
     * Drains the application's started-activity queue, dropping entries with no component or
     * another class. It fails if the queue runs out before a match.
     */
    static Intent nextStarted(Class<?> cls) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName())));
        assertNotNull(cls.getSimpleName() + " not started", next);
        return next;
    }

    /**
     * Drops intents of the given package. An intent with no component stops the loop and is
     * returned.
     */
    static Intent nextStartedNot(String pkg) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() != null && pkg.equals(next.getComponent().getPackageName()));
        assertNotNull(next);
        return next;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
