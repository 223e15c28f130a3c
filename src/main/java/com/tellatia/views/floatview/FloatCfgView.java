/*
 * Implements a floating window the user drags with one finger, placed at the top-left once it
 * first has a size. onSizeChanged posts PositionResetTask once, 250 ms after the first non-zero
 * size, and that task moves the window to 0,0 and makes contentLayout visible. onTouchEvent and
 * the task both write to the shared layoutParams, which getWindowParams also returns.
 */
package com.tellatia.views.floatview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tellatia.base.BaseFloatWindow;
import com.tellatia.tools.ScreenUtils;

public class FloatCfgView extends BaseFloatWindow {

    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout contentLayout = null;
    float rawX = 0;
    float rawY = 0;
    float touchOffsetX = 0;
    float touchOffsetY = 0;

    protected FloatCfgView() {
        super(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Guards onSizeChanged so the reset task is posted only once, on the first non-zero size.
     */
    boolean initialized = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!initialized && w > 0 && h > 0) {
            initialized = true;
            postDelayed(new PositionResetTask(w, h), 250);
        }
    }

    class PositionResetTask implements Runnable {
        public PositionResetTask(int w, int h) {
        }

        @Override
        public void run() {
            // updateViewLayout on a view the WindowManager does not hold throws, so the task quits
            // if the view was removed during the 250 ms delay.
            if (!ViewCompat.isAttachedToWindow(FloatCfgView.this)) {
                return;
            }
            ScreenUtils.getScreenWidth(context);
            ScreenUtils.getScreenHeight(context);
            int locationX = 0;
            int locationY = 0;

            layoutParams.x = locationX;
            layoutParams.y = locationY;
            windowManager.updateViewLayout(FloatCfgView.this, layoutParams);
            contentLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams p = layoutParams;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch point inside the view is kept as the grab offset.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                event.getRawX();
                event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Subtracting the grab offset keeps the finger on the same spot of the view. For
                // example, grabbed at (30, 20) with the finger at raw (500, 800), the window's
                // top-left goes to (470, 780).
                p.x = (int)(rawX - touchOffsetX);
                p.y = (int)(rawY - touchOffsetY);
                windowManager.updateViewLayout(this, p);

                break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }
}
