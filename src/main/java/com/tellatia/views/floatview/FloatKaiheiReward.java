/*
 * Shows a floating overlay window with two screenshot upload rows and submit, close and retry
 * buttons, and forwards each button press to a RewardListener when one is set. A caller picks a
 * row through the listener, then passes a file path to uploadImage. The path goes through
 * UploadTask and UploadCallback to fetch a media key, then to the Qiniu upload manager, whose
 * start, progress and completion come back as messages 7, 6 and 8 on the shared handler. When an
 * upload completes, the controls are swapped for the disabled panel and submit is clicked
 * automatically with both URLs. A close countdown starts on attach, and an optional countdown can
 * click an upload button; all pending handler work is dropped on detach or when the controls are
 * disabled.
 */
package com.tellatia.views.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFloatWindow;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

public class FloatKaiheiReward extends BaseFloatWindow {
    Context context = null;
    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout rootLayout = null;
    View contentView = null;

    /**
     * Set by the first non-zero size, so the window is centred only once and later size changes
     * leave its position alone.
     */
    boolean positioned = false;
    /**
     * offsetX/offsetY hold the touch point inside the view at ACTION_DOWN; rawX/rawY hold the last
     * screen position during a drag.
     */
    float rawX, rawY, offsetX, offsetY;

    RewardListener listener = null;
    /**
     * Active upload row: -1 until an upload button is clicked, then 1 or 2. Every check tests only
     * for 1, so -1 is handled like 2, both in the handler messages and in the URL field onUploaded
     * writes.
     */
    int selectedSlot = -1;

    /**
     * Remote URLs of the two uploads; empty until onUploaded fills the active row's field, and
     * passed as they stand to onSubmit.
     */
    String firstUrl = "";
    String secondUrl = "";

    Button submitButton = null;
    Button closeButton = null;
    Button retryButton = null;

    View enabledPanel = null;
    View disabledPanel = null;

    View uploadButton1 = null;
    TextView titleText1 = null;
    TextView resultText1 = null;
    ProgressBar progressBar1 = null;

    View uploadButton2 = null;
    TextView titleText2 = null;
    TextView resultText2 = null;
    ProgressBar progressBar2 = null;

    /**
     * Bound to the looper of the thread that constructs the window. Message 6 carries progress in
     * arg1, 7 marks an upload start and 8 its completion; each acts on the row chosen by
     * selectedSlot. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 6 : {
                    if (1 == selectedSlot) {
                        if (null != progressBar1) {
                            // arg1 is the percentage built in uploadToQiniu, e.g. 0.42 arrives as
                            // 42 against the max of 100 set in setUpViews.
                            progressBar1.setProgress(msg.arg1);
                        }
                    } else {
                        if (null != progressBar2) {
                            progressBar2.setProgress(msg.arg1);
                        }
                    }
                } break;
                case 7 : {
                    if (1 == selectedSlot) {
                        progressBar1.setVisibility(View.VISIBLE);
                        progressBar1.setProgress(0);
                        titleText1.setText("上传中...");
                    } else {
                        progressBar2.setVisibility(View.VISIBLE);
                        progressBar2.setProgress(0);
                        titleText2.setText("上传中...");
                    }
                } break;
                case 8 : {
                    if (1 == selectedSlot) {
                        resultText1.setTag(true);
                        resultText1.setText(R.string.uploaded);
                        resultText1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        titleText1.setText("上传完成");
                    } else {
                        resultText2.setTag(true);
                        resultText2.setText(R.string.uploaded);
                        resultText2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        titleText2.setText("上传完成");
                    }
                    // setCtrl(false) empties the handler queue, so the delayed submit must be
                    // posted after it; posted earlier, it would be removed and never run.
                    setCtrl(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != submitButton) {
                                submitButton.performClick();
                            }
                        }
                    }, 500);
                } break;
            }

            return false;
        }
    });

    /**
     * Each callback comes from a click on the matching button, or from a performClick made by a
     * countdown or by upload completion, and is skipped when no listener was given.
     */
    public interface RewardListener {
        public void onSelectFirst();
        public void onSelectSecond();
        public void onRetry();
        /**
         * Receives both URL fields as they stand, so a row never uploaded arrives as an empty
         * string.
         */
        public void onSubmit(String firstUrl, String secondUrl);
        public void onClose();
    }

    /**
     * Window parameters are created only after the views are set up.
     */
    public FloatKaiheiReward(Context context, int startX, int startY, RewardListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        if (setUpViews()) {
            initialize();
        } else {
            Toast.makeText(context, "Init UI Error : " + FloatKaiheiReward.class.getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    protected void initialize() {
        createLayoutParams();
    }

    protected boolean setUpViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and wrapped in rootLayout below; the controls for the two rows
        // are paired by the suffixes 1 and 2.
        contentView = inflater.inflate(R.layout.float_kaihei_reward, null);

        submitButton = contentView.findViewById(R.id.rewardButtonSubmit);
        closeButton = contentView.findViewById(R.id.rewardButtonClose);
        retryButton = contentView.findViewById(R.id.rewardButtonRetry);

        enabledPanel = contentView.findViewById(R.id.uploadEnabled);
        disabledPanel = contentView.findViewById(R.id.uploadDisabled);

        uploadButton1 = contentView.findViewById(R.id.buttonRewardUpload1);
        titleText1 = contentView.findViewById(R.id.textRewardTitle1);
        resultText1 = contentView.findViewById(R.id.imageRewardResult1);
        progressBar1 = contentView.findViewById(R.id.progressRewardUpload1);

        uploadButton2 = contentView.findViewById(R.id.buttonRewardUpload2);
        titleText2 = contentView.findViewById(R.id.textRewardTitle2);
        resultText2 = contentView.findViewById(R.id.imageRewardResult2);
        progressBar2 = contentView.findViewById(R.id.progressRewardUpload2);

        contentView.findViewById(R.id.layoutRewardRetry);

        // The result views draw glyphs from the app's icon typeface; R.string.loading is their
        // state until message 8 sets R.string.uploaded.
        resultText1.setTypeface(App.getInstance().getIconTypeface());
        resultText2.setTypeface(App.getInstance().getIconTypeface());

        resultText1.setText(R.string.loading);
        resultText1.setTextColor(context.getResources().getColor(R.color.secondary_text));

        resultText2.setText(R.string.loading);
        resultText2.setTextColor(context.getResources().getColor(R.color.secondary_text));

        // A max of 100 matches the percentage values sent with message 6.
        progressBar1.setProgress(0);
        progressBar1.setMax(100);
        progressBar2.setProgress(0);
        progressBar2.setMax(100);
        // Starts with the upload controls visible and the disabled panel gone.
        setCtrl(true);

        uploadButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click cancels the pending auto-click countdown and restores the plain title
                // kept in the tag, which the countdown had extended with a seconds suffix.
                handler.removeCallbacks(countdownTask);
                if (null != titleText1.getTag()) {
                    titleText1.setText("" + titleText1.getTag());
                }

                final View view = v;
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 1f);
                alpha.setDuration(250);
                alpha.start();

                // selectedSlot must be set before the listener is called, since the upload that
                // follows writes into whichever row it names.
                selectedSlot = 1;
                if (null != listener) {
                    listener.onSelectFirst();
                }
            }
        });

        uploadButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(countdownTask);
                if (null != titleText2.getTag()) {
                    titleText2.setText("" + titleText2.getTag());
                }

                final View view = v;
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 1f);
                alpha.setDuration(250);
                alpha.start();

                selectedSlot = 2;
                if (null != listener) {
                    listener.onSelectSecond();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Also triggered automatically 500 ms after an upload completes.
                    listener.onSubmit(firstUrl, secondUrl);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClose();
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onRetry();
                }
            }
        });

        // The content stays INVISIBLE until CenterWindowRunnable has moved the window to the
        // centre, so it does not first appear at the top-left origin.
        rootLayout = new LinearLayout(context);
        rootLayout.addView(contentView);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setVisibility(INVISIBLE);
        addView(rootLayout);

        return true;
    }

    /**
     * Posts to the handler so prepareUpload, and the UploadTask it queues, run on the handler's
     * looper thread whichever thread calls this.
     */
    public void uploadImage(final String path) {
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    prepareUpload(path);
                }
            });
        }
    }

    /**
     * Callable from any thread; the toast is built on the handler's thread with the application
     * context.
     */
    protected void showToast(final String message) {
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Centres the window from its measured size: on a 1080 x 1920 screen an 800 x 600 view gets x
     * = 540 - 400 = 140 and y = 960 - 300 = 660.
     */
    class CenterWindowRunnable implements Runnable {
        int width = 0;
        int height = 0;

        public CenterWindowRunnable(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public void run() {
            // The window can be removed during the 250 ms delay, and updateViewLayout throws for a
            // view that is not attached.
            if (!ViewCompat.isAttachedToWindow(FloatKaiheiReward.this)) {
                return;
            }

            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);

            // x and y are offsets from the screen's top-left because the window gravity is LEFT |
            // TOP.
            layoutParams.x = screenWidth / 2 - width / 2;
            layoutParams.y = screenHeight / 2 - height / 2;
            windowManager.updateViewLayout(FloatKaiheiReward.this, layoutParams);

            rootLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The close countdown starts as soon as the window is attached.
        handler.post(new CloseCountdownRunnable());
    }

    /**
     * Counts down once a second on the close button and calls onClose when the count runs out. The
     * delay in seconds comes from client config through CommonUtils.toInt with a fallback of 0.
     */
    class CloseCountdownRunnable implements Runnable {
        final int totalSeconds = CommonUtils.toInt(AppPreferences.getClientConfig(ClientConfig.POSITION_KAIHEI_SHOW_REWARD_CLOSE_DELAY_TIME_SEC).getValue(), 0);
        int remainingSeconds = 0;

        public CloseCountdownRunnable() {
            this.remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {
            // The count is decremented before it is shown: with 5, the button shows 4, 3, 2, 1, 0,
            // then -1, and onClose is called on that sixth run, about 5 seconds after attach. With
            // 0, it is called on the first run.
            closeButton.setText(String.format("关闭(%d)", --remainingSeconds));
            if (remainingSeconds < 0) {
                if (null != listener) {
                    listener.onClose();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the close countdown, the auto-click countdown, queued upload messages and any
        // delayed submit, so none of them touches a removed window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first non-zero size triggers centring. The 250 ms delay goes through the view's
        // own post queue, not the handler, so setCtrl(false) does not cancel it.
        if (!positioned && w > 0 && h > 0) {
            positioned = true;
            postDelayed(new CenterWindowRunnable(w, h), 250);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN stores where in the view the finger landed. Each ACTION_MOVE places the
        // window's top-left at the raw screen point minus that offset, keeping the grabbed point
        // under the finger.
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
                layoutParams.y = (int) (rawY - offsetY);

                windowManager.updateViewLayout(this, layoutParams);
            } break;
        }

        // Consumes every event; without claiming ACTION_DOWN, the view would not receive the
        // ACTION_MOVE events that drive the drag.
        return true;
    }

    /**
     * Shows either the upload controls or the disabled panel. Disabling also empties the handler
     * queue, which stops both countdowns and any queued upload messages.
     */
    protected void setCtrl(boolean enabled) {
        if (enabled) {
            enabledPanel.setVisibility(VISIBLE);
            disabledPanel.setVisibility(GONE);
        } else {
            enabledPanel.setVisibility(GONE);
            disabledPanel.setVisibility(VISIBLE);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Counts down in the active row's title, then clicks that row's upload button. The seconds
     * come from a millisecond config value read through toInt with a fallback of 0 and truncated
     * by integer division, so 5500 becomes 5.
     */
    class CountdownRunnable implements Runnable {
        final int totalMillis = CommonUtils.toInt(AppPreferences.getClientConfig(ClientConfig.POSITION_AUTO_FOR_SCREEN_SHOT_DELAY_TIME_MS).getValue(), 0);
        final int totalSeconds = totalMillis / 1000;
        int remainingSeconds = 0;

        public CountdownRunnable() {
            resetCount();
        }

        public void resetCount() {
            this.remainingSeconds = totalSeconds;
        }

        @Override
        public void run() {
            Logger.error("RunnableDaojishiClick", remainingSeconds + "");

            TextView titleText;
            View collectButton;
            if (1 == selectedSlot) {
                titleText = titleText1;
                collectButton = uploadButton1;
            } else {
                titleText = titleText2;
                collectButton = uploadButton2;
            }

            if (null != titleText) {
                // The first run keeps the plain title in the tag, so each later run rebuilds the
                // text from it instead of stacking suffixes.
                if (null == titleText.getTag()) {
                    titleText.setTag(titleText.getText().toString());
                }

                String countText = String.format("(%d秒)", remainingSeconds);
                titleText.setText(titleText.getTag() + " " + countText);
            }

            // With 5 seconds, the title shows 5 down to 0 and the click happens on the sixth run,
            // 5 seconds after the first. With 0, it happens on the first run.
            if (--remainingSeconds < 0) {
                if (null != titleText) {
                    titleText.setText("" + titleText.getTag());
                }

                if (null != collectButton) {
                    collectButton.performClick();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks(countdownTask) in the click handlers can cancel
     * it and resetCount restores the full count before each start.
     */
    CountdownRunnable countdownTask = new CountdownRunnable();

    public void startCountdown() {
        if (null == handler) {
            return;
        }

        // The hint toast appears after 1 s, and the first countdown tick follows 1 s later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast("请在倒计时结束前进行\"战绩上传\"操作");
                countdownTask.resetCount();
                handler.postDelayed(countdownTask, 1000);
            }
        }, 1000);
    }

    /**
     * The window type depends on API level: TYPE_TOAST for 19 to 22, TYPE_PHONE below 19 and for
     * 23 to 25, TYPE_APPLICATION_OVERLAY from 26 on.
     */
    public void createLayoutParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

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

        // Top-left gravity makes x and y absolute screen offsets, which the centring and dragging
        // code set directly.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The window takes the content's size, which onSizeChanged then reports for centring.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    protected void prepareUpload(String path) {
        // An empty path only shows a toast and starts nothing.
        if (CommonUtils.isEmpty(path)) {
            showToast("图片文件异常，请重试！");
            return;
        }

        // Message 7 and the UploadTask join the same queue in that order, so the row shows its
        // progress bar before the media key request runs.
        handler.obtainMessage(7).sendToTarget();
        handler.post(new UploadTask(this, path));
    }

    protected void uploadToQiniu(final String path, final MediaKey mediaKey) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getUploadManager().put(new File(path),
                        mediaKey.getKey(), mediaKey.getCdnToken(),
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Logger.warn("qiniu", key + " - " + info.isOK());

                                if (info.isOK()) {
                                    final String url = String.format("http://%s/%s", mediaKey.getHost(), key);
                                    onUploaded(url);
                                } else {
                                    showToast("上传图片失败！");
                                }
                            }
                        },
                        new UploadOptions(
                                null,
                                null,
                                false,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                        // percent is a fraction, so 0.42 becomes arg1 = 42 for
                                        // message 6.
                                        handler.obtainMessage(6, (int) (percent * 100d), 0).sendToTarget();
                                    }
                                }, null));
            }
        });
    }

    protected void onUploaded(String url) {
        // Message 8 is queued first and the URL stored right after, in the field chosen by
        // selectedSlot: 1 means the first field, any other value the second.
        handler.obtainMessage(8).sendToTarget();

        if (1 == selectedSlot) {
            this.firstUrl = url;
        } else {
            this.secondUrl = url;
        }
    }
}
