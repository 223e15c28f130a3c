/*
 * Checks three helpers against Robolectric's fake clock and looper. ClickThrottle.isFastClick is
 * called while system time is advanced by set steps, and CountdownTask runs on a button while the
 * main looper is idled second by second. Md5Utils hashes the same bytes once as text and once as a
 * file. Each test moves the fake time itself, so no real waiting happens.
 */
package com.tellatia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Rules the screens rest on: the tap throttle, the code-request countdown, the upload key digest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsRulesTest {

    @Test
    public void clickThrottleDropsTapsWithinHalfASecondOfTheLastAcceptedTap() {
        // The hour jump puts this tap far past any tap accepted earlier in the process, so it is
        // not treated as fast.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertFalse(ClickThrottle.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        // A tap 300 ms later is dropped, and dropping it does not restart the window: 300 + 199 =
        // 499 ms is still fast, while 500 ms after the accepted tap is not.
        assertTrue(ClickThrottle.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(199));
        assertTrue(ClickThrottle.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ClickThrottle.isFastClick());
    }

    @Test
    public void countdownDisablesTheButtonForSixtySecondsAndCancelGivesItBack() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        button.setText("get code");
        new CountdownTask(button).execute();
        assertFalse(button.isEnabled());
        // The text starts at 60s and reads 1s after 59 idle seconds, so it loses one second per
        // tick.
        assertEquals("60s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", button.getText().toString());
        // The sixtieth second ends the count, which enables the button and restores its original
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("get code", button.getText().toString());

        CountdownTask task = new CountdownTask(button);
        task.execute();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Cancelling after five seconds must also restore the button; the five further idle
        // seconds check that no later tick overwrites it.
        task.cancel(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(button.isEnabled());
        assertEquals("get code", button.getText().toString());
    }

    @Test
    public void md5OfTextAndOfFileAgree() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        // Both helpers must give the same lowercase hex digest for the three bytes written to the
        // file above.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Text("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5File(file));
        file.delete();
    }
}
