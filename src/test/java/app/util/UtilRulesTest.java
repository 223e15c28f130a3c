/*
 * Each test feeds fixed inputs to helpers of app.util and compares exact outputs. The time check
 * pins the default zone to UTC and restores the host's zone afterwards, even on failure, so later
 * tests are unaffected. The lifecycle test drives two activities to show that the listener fires
 * on the first start and the last stop, not on every activity change.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tellatia.base.AppLifecycleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Rules the screens rest on: lenient number parsing with defaults, times given in seconds, file
 * extensions of upload keys, the camera frame conversion, and the app's foreground/background
 * report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Test
    public void parsingFallsBackToTheDefaultAndTimesAreSeconds() {
        // Surrounding spaces are trimmed, but a decimal string such as 4.2 and a null both yield
        // the default.
        assertEquals(42, StringUtils.toInt(" 42 ", -1));
        assertEquals(-1, StringUtils.toInt("4.2", -1));
        assertEquals(-1, StringUtils.toInt(null, -1));
        // toLong accepts a boxed Integer as well as text.
        assertEquals(7L, StringUtils.toLong(Integer.valueOf(7), -1L));
        assertEquals(1.5f, StringUtils.toFloat("1.5", -1), 0f);
        assertEquals(-1f, StringUtils.toFloat("wide", -1), 0f);
        // Only the last dot of the file name counts: the dot in the folder a.b is ignored, and a
        // name with no dot gives an empty string.
        assertEquals("jpg", FileNames.getFileExtension("/cache/a.b/photo.jpg"));
        assertEquals("", FileNames.getFileExtension("/cache/a.b/photo"));

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 86460 is one day plus 60 seconds after the epoch, so in UTC it reads 1970-01-02
            // 00:01; read as milliseconds it would stay on 1970-01-01.
            assertEquals("1970-01-02 00:01", StringUtils.formatTime(86460L, "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void nv21FrameBecomesArgbWithVBeforeU() {
        // 2x2 frame: four Y bytes, then one V,U pair for the whole block.
        int[] white = ImageUtils.nv21ToArgb(new byte[]{(byte) 235, (byte) 235, (byte) 235, (byte) 235, (byte) 128, (byte) 128}, 2, 2);
        assertEquals(4, white.length);
        // Luma 235 with neutral chroma 128 comes out as 0xFE in each colour channel with full
        // alpha.
        assertEquals(0xFFFEFEFE, white[3]);
        // NV21 stores the chroma pair as V then U, so 240 is V and 90 is U. A high V raises red
        // and lowers blue, which is what the two checks look for; read in U,V order, the colour
        // would tilt to blue instead.
        int red = ImageUtils.nv21ToArgb(new byte[]{81, 81, 81, 81, (byte) 240, 90}, 2, 2)[0];
        assertTrue(((red >> 16) & 0xff) > 240);
        assertTrue((red & 0xff) < 16);
    }

    @Test
    public void lifecycleReportsForegroundOnFirstStartAndBackgroundOnLastStop() {
        final List<String> calls = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                new AppLifecycleHelper(new AppLifecycleHelper.AppLifecycleListener() {
                    @Override
                    public void onForeground() {
                        calls.add("fg");
                    }

                    @Override
                    public void onBackground() {
                        calls.add("bg");
                    }
                }));
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // One of the two started activities is still started, so no background call is expected
        // yet.
        first.pause().stop();
        assertEquals(Arrays.asList("fg"), calls);
        second.pause().stop();
        assertEquals(Arrays.asList("fg", "bg"), calls);
        // Bringing the stopped activity back counts as a new first start and reports foreground
        // again.
        second.restart();
        assertEquals(Arrays.asList("fg", "bg", "fg"), calls);
    }
}
