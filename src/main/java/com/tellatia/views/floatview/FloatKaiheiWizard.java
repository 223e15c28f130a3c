/*
 * Shows a floating overlay window with a poster image and two buttons, and forwards each click to
 * a WizardListener when one is set. On attach, a 30-second countdown runs on the primary button's
 * label and then clicks it. The window is centred once on its first non-zero size and shown only
 * then, and it can be dragged by touch. All pending countdown work is dropped on detach.
 */
package com.tellatia.views.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;

public class FloatKaiheiWizard extends BaseFloatWindow {
    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout rootLayout = null;
    View contentView = null;

    boolean positioned = false;
    float rawX, rawY, offsetX, offsetY;

    String text = "";

    WizardListener listener = null;
    /**
     * Bound to the constructing thread's looper; it carries only the auto-click countdown.
     */
    Handler handler = new Handler();

    TextView primaryButton = null;
    TextView secondaryButton = null;
    ImageView posterImage = null;

    public interface WizardListener {
        public void onPrimaryClick();
        public void onSecondaryClick();
    }

    public FloatKaiheiWizard(Context context, String text, WizardListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        // A null text becomes empty. The text is passed to loadImage as the poster
        // source.
        this.text = (text == null ? "" : text);

        if (setUpViews()) {
            initialize();
        } else {
            Toast.makeText(context, "Init UI Error : " + FloatKaiheiWizard.class.getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    protected void initialize() {
        createLayoutParams();
    }

    protected boolean setUpViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.float_kaihei_wizard, null);

        primaryButton = contentView.findViewById(R.id.buttonPrimaryAction);
        secondaryButton = contentView.findViewById(R.id.buttonSecondaryAction);
        posterImage = contentView.findViewById(R.id.imagePoster);

        CommonUtils.loadImage(posterImage, text, 0, null);

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onPrimaryClick();
                }
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSecondaryClick();
                }
            }
        });

        // The content stays INVISIBLE until CenterWizardRunnable has centred the window, so it
        // does not first appear at the top-left.
        rootLayout = new LinearLayout(context);
        rootLayout.addView(contentView);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setVisibility(INVISIBLE);
        addView(rootLayout);

        return true;
    }

    public void createLayoutParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // The window type depends on API level: TYPE_TOAST for 19 to 22, TYPE_PHONE below 19 and
        // for 23 to 25, TYPE_APPLICATION_OVERLAY from 26 on.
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

        layoutParams.format = PixelFormat.RGBA_8888;

        // FLAG_NOT_FOCUSABLE works with back button.
        // FLAG_NOT_TOUCH_MODAL works with touch outside the window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Top-left gravity makes x and y absolute offsets, which the centring and dragging code
        // set directly.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The auto-click countdown starts as soon as the window is attached.
        handler.post(new AutoClickRunnable());
    }

    /**
     * The first run shows (30) and each later run one less. After (0) is shown, the count drops to
     * -1 and the primary button is clicked, about 30 seconds after attach.
     */
    class AutoClickRunnable implements Runnable {
        int remaining = 0;

        public AutoClickRunnable() {
            this.remaining = 30;
        }

        @Override
        public void run() {
            if (null != primaryButton) {

                // The plain label is kept in the tag on the first run, so each run rebuilds the
                // suffix instead of appending another.
                if (null == primaryButton.getTag()) {
                    primaryButton.setTag(primaryButton.getText().toString());
                }

                String countText = String.format("(%d)", remaining);
                primaryButton.setText(primaryButton.getTag() + " " + countText);
            }

            if (--remaining < 0) {
                if (null != primaryButton) {
                    // The plain label is restored before the click.
                    primaryButton.setText("" + primaryButton.getTag());
                    primaryButton.performClick();
                }
            } else {
                if (null != handler) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending countdown so no click is made after the window has been removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centres only once, on the first non-zero size, after a 250 ms delay through the view's
        // own post queue.
        if (!positioned && w > 0 && h > 0) {
            positioned = true;
            postDelayed(new CenterWizardRunnable(w, h), 250);
        }
    }

    /**
     * As in the reward window, the grabbed point stays under the finger and every event is consumed.
     * Unlike there, the status bar height is taken off the raw Y, because y is measured below the
     * status bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch ( action ) {
            case MotionEvent.ACTION_DOWN : {
                offsetX = event.getX();
                offsetY = event.getY();
                event.getRawX();
                event.getRawY();
            } break;
            case MotionEvent.ACTION_MOVE : {
                rawX = event.getRawX();
                rawY = event.getRawY();

                layoutParams.x = (int) (rawX - offsetX);
                // For example, rawY 500, offsetY 40 and a 60 px status bar give y = 400.
                layoutParams.y = (int) (rawY - offsetY - CommonUtils.getStatusBarHeight(context));

                windowManager.updateViewLayout(this, layoutParams);
            } break;
        }

        return true;
    }

    class CenterWizardRunnable implements Runnable {
        int width = 0;
        int height = 0;

        public CenterWizardRunnable(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public void run() {
            // Stops if the window was removed during the delay, since updateViewLayout needs an
            // attached view.
            if (!ViewCompat.isAttachedToWindow(FloatKaiheiWizard.this)) {
                return;
            }

            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);

            layoutParams.x = screenWidth / 2 - width / 2;
            // Centring raises the window by half the status bar height: with a 1920 screen height,
            // a 600 view height and a 60 px status bar, y = 960 - 300 - 30 = 630.
            layoutParams.y = screenHeight / 2 - height / 2 - CommonUtils.getStatusBarHeight(context) / 2;
            windowManager.updateViewLayout(FloatKaiheiWizard.this, layoutParams);

            rootLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }
}
