/*
 * A draggable floating window that shows a game button, an action button and a countdown tip, plus
 * a panel that a quick tap on the icon shows or hides. The constructor inflates the layout, wires
 * the buttons to FloatActionListener and builds the WindowManager parameters that getWindowParams
 * exposes. On its first non-zero size the window is placed once, from saved preferences or a
 * default, and only then made visible. Deferred UI changes run through one Handler and three
 * reusable runnables that share the button and text views; all of them are cancelled when the view
 * is detached.
 */
package com.tellatia.views.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Logger;
import app.util.StringUtils;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CommonUtils;
import com.squareup.picasso.Picasso;

/**
 * The only constructor takes extra arguments beyond a Context, which is why the view-constructor
 * lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
public class FloatKaiheiCfgView extends BaseFloatWindow {

    /**
     * The listener calls this after onGameClicked; only a true result changes the UI, and that
     * change is posted to the handler rather than done inside onResult.
     */
    public interface ResultCallback {
        void onResult(boolean isSuccess);
    }

    public interface FloatActionListener {
        void onCloseClicked();
        /**
         * progressX and progressY are screen pixels: the content view's left edge, and its top
         * plus the action button's height.
         */
        void onActionClicked(int progressX, int progressY);
        void onGameClicked(ResultCallback callback);
    }

    Context context                 = null;
    WindowManager windowManager     = null;
    WindowManager.LayoutParams 	    layoutParams = null;
    LinearLayout container          = null;
    View contentView                = null;
    /**
     * Makes onSizeChanged schedule PositionTask only once, even if the size changes later.
     */
    boolean sizeInitialized         = false;
    FloatActionListener  listener   = null;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view; every countdown and delayed visibility change is posted here.
     */
    Handler handler                 = new Handler();
    /**
     * Time of the last ACTION_DOWN; ACTION_UP treats the gesture as a tap only if it ends within
     * 250 ms of this.
     */
    long lastDownTime               = 0;
    /**
     * When true, inflateView schedules an automatic click on the game button.
     */
    boolean autoReport              = false;
    /**
     * Touch position inside the view at ACTION_DOWN; subtracting it from raw coordinates keeps the
     * grabbed point under the finger while dragging.
     */
    float touchOffsetX              = 0;
    float touchOffsetY              = 0;
    /**
     * Raw down position; it is only written to the log.
     */
    float downRawX                  = 0;
    float downRawY                  = 0;
    float rawTouchX                 = 0f;
    float rawTouchY                 = 0f;
    ImageView closeButton           = null;
    ImageView iconImage             = null;
    View overlayView                = null;
    ImageView actionButton          = null;
    ImageView gameButton            = null;
    TextView tipText                = null;

    /**
     * Each runnable is a single instance so removeCallbacks can find and cancel the pending repost
     * before a restart.
     */
    ResetTask resetTask = new ResetTask();
    OverlayCountdown overlayCountdown = new OverlayCountdown();
    TipCountdown tipCountdown = new TipCountdown();


    /**
     * Null until initWindowParams runs; the constructor calls it only when inflateView returns
     * true, which every path shown does.
     */
    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    /**
     * The context and autoReport fields are assigned before inflateView because it builds the
     * container from this.context and reads autoReport.
     */
    public FloatKaiheiCfgView(Context context, boolean autoReport, FloatActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.autoReport = autoReport;
        if (inflateView()) {
            initialize();
        } else {
            Toast.makeText(context, "Init UI Error : " + FloatKaiheiCfgView.class.getSimpleName(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void initialize() {
        initWindowParams();
    }

    /**
     * Builds the content, puts it in its starting state (only the game button visible) and wires
     * the click handlers before wrapping it in a centered container.
     */
    protected boolean inflateView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.float_autoviedo_view, null);
        closeButton = contentView.findViewById(R.id.btn_float_close);
        contentView.findViewById(R.id.image_float_top);
        iconImage = contentView.findViewById(R.id.image_float_icon);
        overlayView = contentView.findViewById(R.id.layout_float_progress);
        actionButton = contentView.findViewById(R.id.btn_float_action);
        gameButton = contentView.findViewById(R.id.btn_float_game);
        tipText = contentView.findViewById(R.id.text_float_progress);
        String sesc = tipText.getText().toString();
        // The text from the layout is kept as the TextView's tag before the view is hidden.
        tipText.setTag(sesc);
        Picasso.with(App.getInstance()).load(R.mipmap.ic_pull_up).into(iconImage);

        tipText.setVisibility(View.GONE);
        gameButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated clicks that ClickThrottle.isFastClick rejects are dropped before
                // reaching the listener.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (null != listener) {
                    listener.onCloseClicked();
                }
            }
        });

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                int[] location = new int[2];
                contentView.getLocationOnScreen( location );
                int xInScreen = location[0];
                int yInScreen = location[1];
                if (null != listener) {
                    int progressX = xInScreen;
                    // The height added is the action button's, not the content view's; e.g.
                    // content at (100, 300) with a 60 px button reports (100, 360).
                    int progressY = yInScreen + v.getHeight();
                    listener.onActionClicked(progressX, progressY);
                }
            }
        });

        gameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (null != listener) {
                    // On success the tip is shown with empty text, which TipCountdown fills on its
                    // first run straight after; on failure nothing changes.
                    listener.onGameClicked(new ResultCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != tipText) {
                                            tipText.setVisibility(View.VISIBLE);
                                            tipText.setText("");
                                        }
                                        if (null != gameButton) {
                                            gameButton.setVisibility(View.GONE);
                                        }
                                        if (null != actionButton) {
                                            actionButton.setVisibility(View.GONE);
                                        }
                                        // Removing before posting stops two copies of the
                                        // countdown from each decrementing once per second.
                                        handler.removeCallbacks( tipCountdown );
                                        tipCountdown.resetCountdown();
                                        handler.post( tipCountdown );
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        if (autoReport) {
            // The automatic click goes through performClick, so it takes the same throttle and
            // listener path as a real tap, one second after inflation.
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    Logger.error("自动报名", "performClick");
                    gameButton.performClick();
                }
            }, 1000l);
        }

        container = new LinearLayout(context);
        container.addView(contentView);
        container.setGravity(Gravity.CENTER);
        // Kept invisible until PositionTask has moved the window, so it is never seen at its
        // default position.
        container.setVisibility(View.INVISIBLE);
        addView(container);
        return true;
    }

    /**
     * The switch to the action button waits 250 ms; a running tipCountdown is not cancelled and
     * keeps rescheduling until it ends.
     */
    public void showActionButton() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != tipText) {
                    tipText.setVisibility(View.GONE);
                }
                if (null != gameButton) {
                    gameButton.setVisibility(View.GONE);
                }
                if (null != actionButton) {
                    actionButton.setVisibility(View.VISIBLE);
                }
            }
        }, 250l);
    }

    /**
     * Restarts the overlay countdown from the configured value, cancelling any pending tick first.
     */
    public void startOverlayCountdown() {
        handler.removeCallbacks(overlayCountdown);
        overlayCountdown.resetCountdown();
        handler.post(overlayCountdown);
    }

    public void showGameButton() {
        // Cancels a reset scheduled by showWaitingReward so it does not fire again after this
        // call.
        handler.removeCallbacks(resetTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != tipText) {
                    tipText.setVisibility(View.GONE);
                }
                if (null != gameButton) {
                    gameButton.setVisibility(View.VISIBLE);
                }
                if (null != actionButton) {
                    actionButton.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initWindowParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST is used only on API 19 to 22 and TYPE_APPLICATION_OVERLAY from 26; every other
        // level uses TYPE_PHONE.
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
        // Translucent pixel format so transparent parts of the layout show what is behind the
        // window.
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
        // NOT_FOCUSABLE keeps input focus with the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, which the
        // drag arithmetic and the saved position assume.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending handler task, both countdowns and resetTask included; PositionTask
        // is posted on the view itself, so it checks attachment instead.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only for the first real size, so PositionTask has the measured width and height for
        // its bounds check.
        if (!sizeInitialized && (w > 0 && h > 0)) {
            sizeInitialized = true;
            postDelayed(new PositionTask(w, h), 250l);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns true, so the view keeps receiving the MOVE and UP events of a
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                Logger.error("+++MotionEventDown",
                        String.format("inview(%.0f,%.0f)  InScreen(%.0f,%.0f)", touchOffsetX, touchOffsetY, downRawX, downRawY));
                break;
            case MotionEvent.ACTION_MOVE:
                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();
                // Example: down at (20, 30) in the view, then a move to raw (300, 600) puts the
                // window at x 280, y 570.
                layoutParams.x = (int) (rawTouchX - touchOffsetX);
                layoutParams.y = (int) (rawTouchY - touchOffsetY);
                windowManager.updateViewLayout(FloatKaiheiCfgView.this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // The position is saved on every release, taps included, and PositionTask later
                // reads it back.
                AppPreferences.saveFloatViewX(layoutParams.x);
                AppPreferences.saveFloatViewY(layoutParams.y);
                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();
                windowManager.updateViewLayout(FloatKaiheiCfgView.this, layoutParams);
                int[] location = new int[2];
                iconImage.getLocationOnScreen( location );
                int xInScreen = location[0];
                int yInScreen = location[1];
                Rect rect = new Rect(xInScreen, yInScreen
                        , xInScreen + iconImage.getWidth()
                        , yInScreen + iconImage.getHeight());
                // Rect.contains includes the left and top edges but not the right and bottom ones.
                boolean is = rect.contains((int) rawTouchX, (int) rawTouchY);
                Logger.error("+++MotionEventUp", String.format("状态栏(%d) 点击位置(%.0f,%.0f) IOCN坐标(%s)  %s",
                        CommonUtils.getStatusBarHeight(context), rawTouchX, rawTouchY, rect , is ));
                // A tap is a release inside the icon at most 250 ms after the down; longer presses
                // count as drags even if they end on the icon.
                if (is && System.currentTimeMillis() - lastDownTime <= 250l) {
                    //单击关闭/打开浮层
                    Logger.error("+++", "模拟点击");
                    // Hiding the panel shows the pull-down icon and showing it shows the pull-up
                    // icon, matching the image set at inflation while it is open.
                    boolean isVisible = overlayView.getVisibility() == View.VISIBLE;
                    overlayView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                    int resId = isVisible ? R.mipmap.ic_pull_down : R.mipmap.ic_pull_up;
                    Picasso.with(App.getInstance()).load(resId).into(iconImage);
                }
                break;
        }
        return true;
    }

    /**
     * Cancels the overlay countdown, then after 250 ms shows a waiting message and hides both
     * buttons; resetTask later brings the game button back.
     */
    public void showWaitingReward(final int delaySeconds) {
        handler.removeCallbacks( overlayCountdown );
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != tipText) {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText( "正在获取奖励结果..." );
                    // Delay is in milliseconds, e.g. delaySeconds 5 gives 5000 ms; it is scheduled
                    // only when tipText exists.
                    handler.postDelayed( resetTask , delaySeconds * 1000);
                }
                if (null != gameButton) {
                    gameButton.setVisibility(View.GONE);
                }
                if (null != actionButton) {
                    actionButton.setVisibility(View.GONE);
                }
            }
        }, 250l);
    }

    //Restores the saved window position, or places the window near the top of the screen
    class PositionTask implements Runnable {
        /**
         * The first measured size, used to check the saved position against the screen edges and
         * to center the default.
         */
        int width = 0;
        int height = 0;
        public PositionTask(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public void run() {
            // Posted via View.postDelayed rather than the handler, so detaching does not cancel
            // it; this check stops it touching a removed window.
            if (!ViewCompat.isAttachedToWindow(FloatKaiheiCfgView.this)) {
                return;
            }
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            int newX = AppPreferences.getFloatViewX();
            int newY = AppPreferences.getFloatViewY();
            // Falls back to the default when either saved value is -1 or the window would cross
            // the right or bottom edge; other negative values are accepted as saved.
            if (-1 == newX
                    || -1 == newY
                    || (newX + this.width > screenWidth)
                    || (newY + this.height > screenHeight)
            ) {
                // Example: a 1080 px screen and a 200 px wide view give x = 270 - 100 = 170, with
                // y just below the status bar.
                newX = screenWidth / 4 - this.width / 2;
                newY = 0 + CommonUtils.getStatusBarHeight(context);
                layoutParams.x = newX;
                layoutParams.y = newY;
            } else {
                layoutParams.x = newX;
                layoutParams.y = newY;
            }
            windowManager.updateViewLayout(FloatKaiheiCfgView.this, layoutParams);
            // Reveals the content only after the window has been moved into place.
            container.setVisibility(View.VISIBLE);
        }
    };

    class TipCountdown implements Runnable {
        /**
         * Read once when the view is constructed, so later configuration changes do not affect
         * this instance.
         */
        final int initialSeconds = StringUtils.toInt(AppPreferences.getClientConfig( ClientConfig.POSITION_AFTER_BAOMING_DELAY_TIME_SEC ).getValue(), 0);
        int remainingSeconds = 0;
        public TipCountdown() {
            resetCountdown();
        }
        public void resetCountdown() {
            remainingSeconds = initialSeconds;
        }
        @Override
        public void run() {
            if (null != tipText) {
                // Example: 125 seconds shows the minutes-and-seconds form with 2 and 5; 45 seconds
                // shows only the seconds form.
                int minutes = remainingSeconds / 60;
                int seconds = remainingSeconds % 60;
                String text = minutes > 0 ? String.format("请在(%d分%d秒)内进行游戏", minutes, seconds) :
                        String.format("请在(%d秒)内进行游戏", seconds);
                tipText.setText( text );
            }
            --remainingSeconds;
            // With a start of N the text shows N down to 0 and the countdown ends N seconds after
            // it was posted; a start of 0 ends in the first run.
            if (remainingSeconds < 0) {
                if (null != tipText) {
                    tipText.setVisibility(View.GONE);
                }
                if (null != gameButton) {
                    gameButton.setVisibility(View.GONE);
                }
                if (null != actionButton) {
                    // When the countdown runs out the action button replaces the tip.
                    actionButton.setVisibility(View.VISIBLE);
                }
            } else {
                handler.postDelayed(this, 1000l);
            }
        }
    }

    //Switches back to the game button
    class ResetTask implements Runnable {
        @Override
        public void run() {
            showGameButton();
        }
    }

    //Hides the overlay once the configured number of seconds has passed
    class OverlayCountdown implements Runnable {
        /**
         * Read once when the view is constructed, like TipCountdown's start value.
         */
        final int initialSeconds = StringUtils.toInt(AppPreferences.getClientConfig( ClientConfig.POSITION_KAIHEI_FLOAT_SHRINK_DELAY_TIME_SEC ).getValue(), 0);
        int remainingSeconds = 0;
        public OverlayCountdown() {
            resetCountdown();
        }
        public void resetCountdown() {
            remainingSeconds = initialSeconds;
        }
        @Override
        public void run() {
            // Decrements before checking, so a start of 3 hides the panel on the fourth run, three
            // seconds after posting; a start of 0 hides it at once.
            --remainingSeconds;
            if (remainingSeconds < 0) {
                if (null != overlayView) {
                    overlayView.setVisibility(View.GONE);
                    // Switches the icon to pull-down to match the hidden panel, as a tap would.
                    Picasso.with(App.getInstance()).load(R.mipmap.ic_pull_down).into(iconImage);
                }
            } else {
                handler.postDelayed(this, 1000l);
            }
        }
    }

}
