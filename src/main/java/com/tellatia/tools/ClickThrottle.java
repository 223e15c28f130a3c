package com.tellatia.tools;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.tellatia.R;

/**
 * Drops taps that follow an accepted tap too closely, so one action cannot start twice.
 */
public class ClickThrottle {

    static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    /**
     * True when less than MIN_INTERVAL_MS has passed since the last accepted tap; only accepted
     * taps restart the window. A second check within the same millisecond is the same tap.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        if (elapsed > 0 && elapsed < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True when a page's tap is done with: too fast after the last one, or on the back button
     * (imgBack), which finishes the page.
     */
    public static boolean isFastOrBack(Activity page, View v) {
        if (isFastClick()) {
            return true;
        }
        if (R.id.imgBack == v.getId()) {
            page.finish();
        }
        return R.id.imgBack == v.getId();
    }
}
