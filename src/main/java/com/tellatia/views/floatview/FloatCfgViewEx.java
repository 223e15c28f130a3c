/*
 * Implements a small floating tab that the user drags and that snaps to the nearer screen edge
 * when released. It can expand to show a "copy" label. initViews() builds the container and sizes
 * it through updateContainerStyle(), and only then does initLayoutParams() copy that size into the
 * window params. The container stays invisible until DelayedShowTask places the window below the
 * status bar. onTouchEvent drags the window on move and on up picks a side and style. It reports a
 * tap to the listener set by setOnClickListener, passing the side through the view's tag.
 */
package com.tellatia.views.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ImageUtils;
import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;

public class FloatCfgViewEx extends BaseFloatWindow {
    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    OnClickListener clickListener = null;
    LinearLayout container = null;
    TextView copyView = null;

    float rawX = 0;
    float rawY = 0;
    float downX = 0;
    float downY = 0;
    float downRawX = 0;
    float downRawY = 0;
    boolean sizeInitialized = false;
    /**
     * Pixel size of the container, written by updateContainerStyle() and copied into the window
     * size whenever the style changes.
     */
    int containerWidth = 0;
    int containerHeight = 0;
    /**
     * Flipped on every ACTION_DOWN, so odd touches see true and even touches false on release.
     * This decides whether a release may leave the tab expanded.
     */
    boolean toggled = false;

    public FloatCfgViewEx(Context context) {
        super(context);

        this.context = context;

        // The order matters: initViews() sets containerWidth and containerHeight, which
        // initLayoutParams() then reads as the window size.
        if (initViews()) {
            onInitialized();
        } else {
            Toast.makeText(context, "Init UI Error : "+ FloatCfgViewEx.class.getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    protected void onInitialized() {
        initLayoutParams();
    }

    protected boolean initViews() {
        copyView = new TextView(context);
        copyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        copyView.setText("复制");
        copyView.setTextColor(Color.RED);
        copyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        copyView.setGravity(Gravity.CENTER);
        copyView.setVisibility(GONE);

        container = new LinearLayout(context);
        container.addView(copyView);
        container.setGravity(Gravity.CENTER);
        container.setVisibility(INVISIBLE);
        addView(container);
        // Starts in the narrow 20 x 40 dp left-edge style, so the first window size is the
        // collapsed tab.
        updateContainerStyle(true);
        return true;
    }

    public void initLayoutParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams(全局变量）相关参数
        layoutParams = new WindowManager.LayoutParams();

        // Window type by API level: TYPE_TOAST on 19 to 22, TYPE_PHONE on 23 to 25 and below 19, and
        // TYPE_APPLICATION_OVERLAY from 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        // 设置Window flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // Taken from the size just set by updateContainerStyle(true), so the window starts exactly
        // as large as the collapsed tab.
        layoutParams.width = containerWidth;
        layoutParams.height = containerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!sizeInitialized && w > 0 && h > 0) {
            sizeInitialized = true;
            // 250 ms after the first non-zero size the window is moved and shown, once, as
            // sizeInitialized blocks later calls.
            postDelayed(new DelayedShowTask(w, h), 250);
        }
    }

    class DelayedShowTask implements Runnable {
        public DelayedShowTask(int w, int h) {
        }

        @Override
        public void run() {
            // updateViewLayout throws for a view the WindowManager no longer holds, so a window
            // removed during the delay is left alone.
            if (!ViewCompat.isAttachedToWindow(FloatCfgViewEx.this)) {
                return;
            }

            int locationX = 0;
            // Placed at the left edge just under the status bar. The container becomes visible
            // only now, so the tab is not shown before it is placed.
            int locationY = 0 + CommonUtils.getStatusBarHeight(context);

            layoutParams.x = locationX;
            layoutParams.y = locationY;
            windowManager.updateViewLayout(FloatCfgViewEx.this, layoutParams);
            container.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams p = layoutParams;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // Every touch first expands to the full 40 x 40 dp style and resizes the window to
                // match before any drag.
                updateContainerStyle(null);
                p.width = containerWidth;
                p.height = containerHeight;
                windowManager.updateViewLayout(this, p);
                toggled = true ^ toggled;
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Keeps the finger on the spot it grabbed. A grab at (10, 15) with the finger at
                // raw (300, 600) puts the window at (290, 585).
                p.x = (int)(rawX - downX);
                p.y = (int)(rawY - downY);
                windowManager.updateViewLayout(this, p);

                break;

            case MotionEvent.ACTION_UP:
                int sw = ScreenUtils.getScreenWidth(context);

                boolean leftSide = false;
                // rawX is updated only on ACTION_MOVE, so a release with no move reuses the
                // previous gesture's value, or 0 before any drag. For example, with sw = 1080 and
                // a container 80 px wide, rawX = 400 gives 440 <= 540, so the tab snaps left.
                if (rawX + (containerWidth / 2) <= (sw/2)) {
                    // left side
                    leftSide = true;
                    // On the left side, a toggled touch that lands within the first 40 dp keeps
                    // the tab expanded with its label and reports leftSide as false. Any other
                    // release collapses it to the right-pointing half tab.
                    if (toggled && event.getX() < ImageUtils.dpToPx(context, 40)) {
                        updateContainerStyle(null);
                        copyView.setVisibility(VISIBLE);
                        leftSide = false;
                    } else {
                        updateContainerStyle(true);
                        copyView.setVisibility(GONE);
                    }
                    p.width = containerWidth;
                    p.height = containerHeight;
                    p.x = 0;
                    windowManager.updateViewLayout(this, p);
                } else {
                    // right side
                    leftSide = false;
                    // On the right side the test compares the touch x inside the view with sw
                    // minus 40 dp. Passing keeps the tab expanded. Otherwise it collapses with the
                    // left-pointing drawable and reports leftSide as true.
                    if (toggled && event.getX() < sw - ImageUtils.dpToPx(context, 40)) {
                        updateContainerStyle(null);
                        copyView.setVisibility(VISIBLE);
                    } else {
                        updateContainerStyle(false);
                        copyView.setVisibility(GONE);
                        leftSide = true;
                    }
                    p.width = containerWidth;
                    p.height = containerHeight;
                    // Snaps the window flush to the right edge using the width just chosen, for
                    // example 1080 - 40 = 1040 for a 40 px tab.
                    p.x = sw - p.width;
                    windowManager.updateViewLayout(this, p);
                }

                windowManager.updateViewLayout(this, layoutParams);
                // Counts as a click only if the finger moved less than 8 px each way. The raw
                // down and up points are compared directly. The tag passes leftSide to the
                // listener.
                if ((Math.abs(downRawX - event.getRawX()) < 8 && Math.abs(downRawY - event.getRawY()) < 8) && null != clickListener) {
                    // The side is stored as a Boolean tag just before the callback so the listener
                    // can read it with getTag().
                    setTag(leftSide);
                    clickListener.onClick(this);
                }

                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * null gives a 40 x 40 dp square, true a 20 x 40 dp tab with the default drawable, and false a
     * 20 x 40 dp tab with the left-facing drawable. Either way the resulting pixel size is cached
     * in containerWidth and containerHeight for the window params.
     */
    protected void updateContainerStyle(Boolean leftSide) {
        ViewGroup.LayoutParams ldp = container.getLayoutParams();
        if (null == ldp) {
            ldp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ldp.width = ImageUtils.dpToPx(context, 40);
        ldp.height = ImageUtils.dpToPx(context, 40);

        int res = R.drawable.ic_float_hide_cai;
        if (null != leftSide) {
            if (true == leftSide) {
                ldp.width = ImageUtils.dpToPx(context, 20);
                ldp.height = ImageUtils.dpToPx(context, 40);
                res = R.drawable.ic_float_hide_cai;
            } else {
                if (!leftSide) {
                    ldp.width = ImageUtils.dpToPx(context, 20);
                    ldp.height = ImageUtils.dpToPx(context, 40);
                    res = R.drawable.ic_float_hide_cai_left;
                }
            }
        }
        // setBackground exists only from API 16, so older devices use setBackgroundResource
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackground(context.getResources().getDrawable(res));
        } else {
            container.setBackgroundResource(res);
        }
        container.setLayoutParams(ldp);
        containerWidth = container.getLayoutParams().width;
        containerHeight = container.getLayoutParams().height;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }
}
