/*
 * Builds each shared view under Robolectric and checks its behaviour from outside. StateView is
 * checked for its loading, error and content states over a sibling view, and BadgeView for its
 * reparenting and visibility. WheelView is checked for where it settles after a drag and after its
 * items are replaced, CountDownView for its finish callback, and DatePicker for how it clamps the
 * chosen time. Timed behaviour is driven by idling the main looper for set durations instead of
 * waiting.
 */
package com.tellatia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.views.datepicker.DatePicker;
import com.tellatia.views.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules the shared views carry: state cover, badge count, wheel selection, countdown end, chosen date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsRulesTest {

    @Test
    public void stateViewCoversContentUntilShownAndRetryAsksForContent() {
        final List<String> calls = new ArrayList<>();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        parent.addView(content);

        // Creating the state view with the parent hides the content already in it and shows
        // loading at once, before any show call.
        StateView stateView = StateView.create(RuntimeEnvironment.getApplication(), new StateView.StateListener() {
            public void refreshContent() { calls.add("refresh"); }
        }, parent);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, stateView.findViewById(R.id.loadingView).getVisibility());

        // showError swaps loading for the retry layout; tapping retry calls refreshContent once
        // and brings loading back while new content is awaited.
        stateView.showError();
        assertEquals(View.GONE, stateView.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.VISIBLE, stateView.findViewById(R.id.retry_layout).getVisibility());
        stateView.findViewById(R.id.retry_btn).performClick();
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals(View.VISIBLE, stateView.findViewById(R.id.loadingView).getVisibility());

        // showContent makes the content visible again and hides the state view as a whole, not
        // only its children.
        stateView.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, stateView.getVisibility());
    }

    @Test
    public void badgeShowsACountOverItsTargetAndHidesAtZero() {
        LinearLayout bar = new LinearLayout(RuntimeEnvironment.getApplication());
        View target = new View(RuntimeEnvironment.getApplication());
        bar.addView(target);
        BadgeView badge = new BadgeView(RuntimeEnvironment.getApplication());
        // setTargetView puts a new FrameLayout at the target's old index in the bar, moves the
        // target into it and adds the badge there, so the two share one parent.
        badge.setTargetView(target);
        // the target moves into a frame in its old place, the badge beside it
        assertTrue(bar.getChildAt(0) instanceof FrameLayout);
        assertEquals(target.getParent(), badge.getParent());

        badge.setText("5");
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A text of "0" hides the badge, so a zero count needs no separate hide call.
        badge.setText("0");
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void wheelSettlesOnTheItemDraggedToTheMiddle() {
        final List<String> selected = new ArrayList<>();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        parent.addView(wheel);
        // The second argument is the starting index, so "b" at index 1 is selected before any
        // touch.
        wheel.setItems(Arrays.asList("a", "b", "c", "d", "e"), 1);
        wheel.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int index, String item) { selected.add(index + item); }
        });
        assertEquals("b", wheel.getSelectedItem());

        // an item is 34 px high (18 dp text + 16 dp spacing); drag two items up, slowly
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        // The move takes a full second, so the release is slow and no fling carries the wheel
        // further; 200 − 132 = 68 px is two items of 34 px, so the selection moves from index 1 to
        // index 3.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 132, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 132, 0));
        // 500 ms lets the wheel finish settling, after which the listener has fired once with
        // index and item joined as "3d".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Arrays.asList("3d"), selected);
        assertEquals("d", wheel.getSelectedItem());

        // items set anew while a tap still settles keep their own selection
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_DOWN, 50, 200, 0));
        // A tap without movement still starts a settle; items replaced before it finishes must
        // keep their own index 0, and the listener must not fire for the old settle.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, 50, 200, 0));
        wheel.setItems(Arrays.asList("x", "y"), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("x", wheel.getSelectedItem());
        assertEquals(Arrays.asList("3d"), selected);
    }

    @Test
    public void countDownReportsItsEndOnceAfterTheSeconds() {
        final List<String> calls = new ArrayList<>();
        // The view becomes the content of an activity that has been set up, so it is attached to a
        // window before start is called.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownView countDown = new CountDownView(activity, null);
        activity.setContentView(countDown);
        countDown.setAddCountDownListener(new CountDownView.CountDownListener() {
            public void onCountDownFinished() { calls.add("end"); }
        });

        // With three seconds, nothing has fired by 2.5 s, and after 5 more seconds exactly one end
        // call is recorded, so the finish is not repeated.
        countDown.start(3, Color.RED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(Arrays.asList("end"), calls);
    }

    @Test
    public void datePickerReturnsTheChosenDateKeptWithinItsRange() {
        final List<Long> chosen = new ArrayList<>();
        Calendar min = Calendar.getInstance();
        min.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(2010, Calendar.JUNE, 15, 12, 0, 0);
        DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication(), new DatePicker.OnDateSelectListener() {
            public void onDateSelect(long time) { chosen.add(time); }
        }, min.getTimeInMillis(), max.getTimeInMillis());

        Calendar day = Calendar.getInstance();
        day.set(2005, Calendar.MARCH, 31, 8, 0, 0);
        // A time inside the range is kept; only its year, month and day are checked, so the picker
        // may drop the hour.
        picker.setSelectedTime(day.getTimeInMillis());
        picker.findViewById(R.id.btnConfirm).performClick();
        // 400L keeps the sum in long: 400 × 24 × 3600 × 1000 = 34,560,000,000 ms, too large for an
        // int, and well past max.
        picker.setSelectedTime(max.getTimeInMillis() + 400L * 24 * 3600 * 1000);
        picker.findViewById(R.id.btnConfirm).performClick();

        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(chosen.get(0));
        assertEquals(Arrays.asList(2005, Calendar.MARCH, 31),
                Arrays.asList(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH)));
        // Calendar.set leaves the current millisecond in max, so matching max.getTimeInMillis()
        // exactly means the picker returns the upper bound itself, not a rounded time.
        assertEquals(max.getTimeInMillis(), (long) chosen.get(1));
    }
}
