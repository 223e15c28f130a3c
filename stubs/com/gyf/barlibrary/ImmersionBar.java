// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served): sets an activity's status
// and navigation bar colours, dark status-bar text, fitsSystemWindows and keyboard resizing on
// its window when init() is called.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private boolean keyboardEnable;
    private Integer barColorRes;
    private Integer statusBarColorRes;
    private boolean fits;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar barColor(int colorRes) {
        barColorRes = colorRes;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows, int statusBarColorRes) {
        fits = fitsSystemWindows;
        this.statusBarColorRes = statusBarColorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /**
     * Unlike ImmersionBar, no full-screen layout flags are set, so the content stays below the
     * status bar rather than being drawn behind it.
     */
    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With no colour set, the status bar keeps the window's colour, where ImmersionBar
            // defaults to a transparent status bar.
            Integer status = statusBarColorRes != null ? statusBarColorRes : barColorRes;
            if (status != null) {
                window.setStatusBarColor(activity.getResources().getColor(status));
            }
            if (barColorRes != null) {
                window.setNavigationBarColor(activity.getResources().getColor(barColorRes));
            }
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fits);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        activity = null;
    }
}
