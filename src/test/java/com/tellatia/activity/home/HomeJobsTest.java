/*
 * Drives the home shell under Robolectric: the Mine drawer's id and balances, the prompt to enable
 * notifications, keeping a device location fix, and a notification tap that opens auction records.
 * Tests seed balances or records first, then start MainActivity or the drawer and wait for the
 * values to load. fix builds the home, feeds GPS fixes to the location service until the app's
 * cache holds one near the spot, and returns the running controller. device gives the location
 * manager whose listeners fix and the location test use.
 */
package com.tellatia.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellatia.App;
import com.tellatia.JobsTestBase;
import com.tellatia.MainActivity;
import com.tellatia.R;
import com.tellatia.activity.mine.logger.ActivityActuionLoger;
import com.tellatia.entity.interactive.UserSaleItem;
import com.tellatia.receiver.NotificationBroadcastReceiver;
import com.tellatia.util.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** Home shell jobs: the drawer's summary, the notification tip, location, a notification's command. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobsTestBase {

    // ---------------------------------------------------------------- the drawer's profile summary and balances

    @Test
    public void b2_drawerShowsMyIdAndBalances() {
        // Three balance media get distinct amounts, so a label wired to the wrong one fails.
        credit(8, 12);
        credit(102, 34);
        credit(0, 56);
        Activity drawer = drawer();
        // Balances load after the drawer opens; waiting for one label means the others are checked
        // only once loaded.
        waitFor(() -> "56".equals(text(drawer, R.id.transaction_mine_wealth_jingmi_amount)));
        assertEquals("12", text(drawer, R.id.transaction_mine_wealth_coldcoin_amount));
        assertEquals("34", text(drawer, R.id.transaction_mine_wealth_coin_amount));
        assertEquals("" + me.getId(), text(drawer, R.id.transaction_mine_info_userid));
    }

    // ---------------------------------------------------------------- prompt to enable notifications

    @Test
    public void b6_notificationsOffAskForTheirSettingsUntilCancelledForTheDay() {
        // With notifications off, each home start checks whether to ask for them.
        shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing() && hasText(tip.getWindow().getDecorView(), "是否前往设置通知权限"));
        click(tip.findViewById(R.id.btn_ok));
        // OK must open the app's notification settings screen.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextStarted(main).getAction());

        main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        tip = ShadowDialog.getLatestDialog();
        // Accepting did not suppress the prompt; the next start asks again.
        assertTrue(tip.isShowing());
        click(tip.findViewById(R.id.btn_cancel));
        start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        // After cancel, a third start creates no new dialog: the latest is still the cancelled
        // one, and it stays hidden.
        assertEquals(tip, ShadowDialog.getLatestDialog());
        assertFalse(tip.isShowing());
    }

    // ---------------------------------------------------------------- track device location

    @Test
    public void b7_aFixOfTheDeviceWhileTheHomeShowsIsKeptForTheApp() {
        // Cleared first, so a fix cached by an earlier test cannot satisfy the wait in fix.
        CacheData.getInstance().setGpsData(null);
        ActivityController<MainActivity> home = fix(39.9, 116.4);
        // AMap hands the fix on in China's map coordinates, a few hundred metres off the GPS ones
        assertEquals(39.9, CacheData.getInstance().getGpsData().latitude, 0.01);
        assertEquals(116.4, CacheData.getInstance().getGpsData().longitude, 0.01);
        // Pausing the home must remove every location listener it registered.
        home.pause();
        waitFor(() -> shadowOf(device()).getLocationUpdateListeners().isEmpty());
    }

    /** The home, and the device's GPS fixes at that spot as its location service reports them to the AMap client the home started, until the app keeps one. */
    public static ActivityController<MainActivity> fix(double latitude, double longitude) {
        // setup runs the home through create, start and resume, which starts the location client
        // the fixes reach.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class)).setup();
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        waitFor(() -> {
            // Each poll restamps the fix with the current times, so a repeated fix is not taken as
            // stale.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(device()).simulateLocation(fix);
            // Accepts within 0.1 degree, since the app keeps converted coordinates a little off
            // the GPS ones.
            return null != CacheData.getInstance().getGpsData() && Math.abs(CacheData.getInstance().getGpsData().latitude - latitude) < 0.1;
        });
        return home;
    }

    static android.location.LocationManager device() {
        return (android.location.LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    // ---------------------------------------------------------------- open screens from intent commands

    @Test
    public void b8_wonAuctionNoticeOpensMyAuctionRecords() {
        // A random ware name, so the row matched is this test's record.
        String ware = "won-" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject won = new JsonObject();
        won.addProperty("uid", me.getId());
        won.addProperty("saleItemId", "sale-" + ware);
        won.addProperty("state", UserSaleItem.STATE_REWARD);
        won.addProperty("mediumType", 102);
        won.addProperty("medium", 100);
        won.addProperty("timeCreate", System.currentTimeMillis());
        JsonObject item = new JsonObject();
        item.addProperty("name", ware);
        item.addProperty("icon", "http://127.0.0.1/ware.png");
        won.add("ware", item);
        // The won sale is written straight into the table, with the state, media and ware the
        // records screen reads.
        table(UserSaleItem.class).add(won);

        // the tap on MainService's "auction won" notification, which it sends to this receiver
        new NotificationBroadcastReceiver().onReceive(App.getInstance(), new Intent("notification.click.action.auction.logger"));
        // The receiver starts the home from the application context, so the intent is taken from
        // the application's started activities.
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The home started from that intent must open the auction records screen.
        ActivityActuionLoger records = started(start(MainActivity.class, tapped), ActivityActuionLoger.class);
        waitForRow(records.findViewById(R.id.recycler_view), ware);
        assertTrue(hasText(records.findViewById(R.id.recycler_view), "sale-" + ware));
    }

    /**
     * Reads a TextView's text by id; it fails with a ClassCastException if the view is not a
     * TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
