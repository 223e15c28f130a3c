package com.tellatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tellatia.entity.token.LiveToken;
import com.tellatia.server.LocalServer;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.zennora.live.service.base.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The start of the app against the stand-in server: guest login, token refresh, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        ServiceManager.instance().resetBaseUrl(LocalServer.start());
        app = RuntimeEnvironment.getApplication();
        // a device has an id of its own; the host's settings start with none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The answers still coming to the test's screens, taken in before it ends: left, they would run in the next test's setup. */
    @org.junit.After
    public void settle() {
        JobsTestBase.waitForAnswers("/");
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (the server's answers come from other threads) until the condition holds. */
    static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T t = found.call();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static Intent started(final Activity a, Class<?> expected) throws Exception {
        Intent next = await(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Splash to MainActivity; the first start passes the welcome page. */
    MainActivity startToMain(boolean first) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main;
        if (first) {
            Intent welcome = started(splash, WellcomeActivity.class);
            WellcomeActivity w = Robolectric.buildActivity(WellcomeActivity.class, welcome).setup().get();
            w.findViewById(R.id.btn_enter).performClick();
            main = started(w, MainActivity.class);
        } else {
            main = started(splash, MainActivity.class);
        }
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return m;
    }

    @Test
    public void firstStartLogsInAsGuestAndShowsTheThreeTabs() throws Exception {
        MainActivity m = startToMain(true);

        LiveToken token = CommonUtils.parseLiveToken(AppPreferences.getToken());
        assertTrue(token.getBindTypes().isEmpty());
        assertTrue(AppPreferences.isWellcomeShow());
        ViewPager pager = (ViewPager) m.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("守护", ((TextView) m.findViewById(R.id.txt_tab1)).getText().toString());
        assertEquals("豆吧", ((TextView) m.findViewById(R.id.txt_tab2)).getText().toString());
        assertEquals("发现", ((TextView) m.findViewById(R.id.txt_tab3)).getText().toString());
        // the first tab lists the idols the server recommends, or its tips while there are none
        final RecyclerView idols = (RecyclerView) m.findViewById(R.id.fragment_actor_recycleview);
        final TextView none = (TextView) m.findViewById(R.id.fragment_actor_tips);
        await(() -> idols.getAdapter().getItemCount() > 0 || none.getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void secondStartRefreshesTheSavedToken() throws Exception {
        startToMain(true);
        String saved = AppPreferences.getToken();
        // a login by this device would now make another guest; the refresh keeps the token's user
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");

        startToMain(false);

        String refreshed = AppPreferences.getToken();
        assertNotEquals(saved, refreshed);
        assertEquals(CommonUtils.parseLiveToken(saved).getUid(), CommonUtils.parseLiveToken(refreshed).getUid());
    }

    @Test
    public void drawerLeadsAGuestToLoginAndOpensForABoundAccount() throws Exception {
        MainActivity m = startToMain(true);
        DrawerLayout drawer = (DrawerLayout) m.findViewById(R.id.drawer_layout);

        m.findViewById(R.id.btn_mine).performClick();
        Intent relaunch = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("change_account", relaunch.getStringExtra("ation"));

        // MainActivity is single-top: the relaunch comes to it and opens the login page
        m.onNewIntent(relaunch);
        Intent login = started(m, LoginActivity.class);
        Bundle wx = new Bundle();
        wx.putString("login_code", "wx-code-1");
        wx.putString("open_id", "");
        wx.putString("login_mode", "weixin");
        shadowOf(m).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(Bundle.class.getName(), wx));
        await(() -> !CommonUtils.parseLiveToken(AppPreferences.getToken()).getBindTypes().isEmpty());

        // a second tap, a while after the first (ClickThrottle drops taps within 0.5 s)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        m.findViewById(R.id.btn_mine).performClick();
        // the drawer slides in as frames are drawn
        await(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); });
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
