/*
 * Runs a timed face-verification flow for the Game passed in the intent. A countdown on the main
 * handler steps through prompts to face the frame, blink and turn the head, and requests one
 * capture at the end of each of those three steps. Preview frames reach a background loop through
 * a single volatile slot. That loop saves each requested frame as a JPEG, sends uploaded URLs for
 * recognition and polls the current user. UploadPoller compresses and uploads saved JPEGs one at a
 * time and feeds their URLs back to the loop. A user with role 0 ends the flow with RESULT_OK,
 * while failures or an 8-second timeout show a retry button.
 */
package com.tellatia.activity.mine.identify;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.FileNames;
import app.util.FpsLogger;
import app.util.ImageUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.entity.user.User;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.Md5Utils;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.CountDownView;
import com.tellatia.views.camera.view.CameraSurfaceView;
import com.tellatia.views.camera.view.CameraTouchListener;
import com.tellatia.views.preview.CameraPreview;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.norratec.ServiceCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 身份认证 - 识别
 */
public class ActivityCamera extends BaseActivity implements Camera.PreviewCallback, View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these fields; the listeners and UI steps below use them
     * directly, so nothing may touch them before bind.
     */
    @BindView(R.id.img_back) ImageView imgBack = null;
    @BindView(R.id.act_camera_surface_view) CameraSurfaceView surfaceView = null;
    @BindView(R.id.act_camera_img_mask) ImageView imgMask = null;
    @BindView(R.id.act_camera_msg_view) TextView txtMsg = null;
    @BindView(R.id.btn_retry) Button btnRetry = null;
    @BindView(R.id.act_camera_countdown_view) CountDownView countDownView = null;
    @BindView(R.id.ui_process_view) View viewProgress = null;

    // 游戏
    Game game = null;
    // 识别配置
    DiscernConfig discernConfig = null;
    // Camera 辅助工具
    CameraPreview cameraHelper = null;

    // 销毁
    volatile boolean destroyed = false;
    // 识别用工作线程
    Thread thread = null;
    // 运行中
    volatile boolean running = false;
    // 最新一帧
    volatile byte[] pendingFrame = null;
    // 是否初始化过
    boolean initialized = false;
    // 当前步骤
    int step = 0;
    // 是否发起过截图
    boolean captureRequested = false;
    // 待上传列表
    Vector<String> pendingImages = new Vector<>();
    // 已上传等待识别
    Vector<String> uploadedUrls = new Vector<>();
    // 是否准备好上传
    boolean uploadReady = true;
    // 是否准备好识别
    boolean recognizeReady = true;
    // 是否准备好获取识别结果
    boolean resultReady = false;
    // 识别开始时间
    long recognizeStartTime = 0;
    // 上次查询结果时间
    long lastResultPoll = 0;
    // 上次识别时间
    long lastRecognizeTime = 0;
    // 预览帧率计数器
    FpsLogger previewFpsCounter = new FpsLogger("预览帧率", 5);
    // 处理帧率计数器
    FpsLogger processFpsCounter = new FpsLogger("处理帧率", 5);


    /**
     * Worker body: each pass gives the latest frame to saveFrame, then calls the throttled
     * recognize and fetchResult. It runs until stopPreviewThread clears running or onDestroy sets
     * destroyed. An exception in one pass is logged and the loop continues.
     */
    protected Runnable recognizeLoop = new Runnable() {
        @Override
        public void run() {
            if (!isActivityAttached()) return;
            Logger.error("Thread", "start ...");
            // running is set here, inside the thread, so onPreviewFrame drops frames delivered
            // before the worker has started.
            running = true;
            while (running) {
                try {
                    // The short sleep keeps the loop from spinning flat out between frames; an
                    // interrupt only cuts it short.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // Do nothing
                }
                if (destroyed) {
                    break;
                }
                try {
                    saveFrame();
                    recognize();
                    fetchResult();
                } catch (Exception e) {
                    Logger.error("onPreviewFrame", "异常:" + e);
                    e.printStackTrace();
                }
            }
            Logger.error("Thread", "stop ...");
        }
    };

    /**
     * 倒计时
     */
    class CountdownTask implements Runnable {
        /**
         * Ticks left in the current step. run decrements before testing, so a value of 5 advances
         * the step on the sixth run, five seconds after the first.
         */
        int countdown = 0;
        String message = "";

        public CountdownTask() {

        }

        /**
         * Called before reposting, so the next run shows msg at once and counts down from
         * countdown.
         */
        public void setCountdown(int countdown, String msg) {
            this.countdown = countdown;
            this.message = msg;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) return;
            if (null != txtMsg) txtMsg.setText(message);
            // Step transitions: step 0 starts the face-frame prompt. Steps 1, 2 and 3 each set
            // captureRequested, so the worker saves its next frame, and then move on to the blink
            // prompt, the turn-head prompt and the recognizing message. Step 4 ends the countdown.
            if ((--countdown) < 0) {
                if (0 == step) {
                    step++;
                    countdownTask.setCountdown(5, "请对准屏幕人脸框");
                    getHandler().post(countdownTask);
                    countDownView.start(5, Color.RED);
                }
                else if (1 == step) {
                    captureRequested = true;
                    step++;
                    countdownTask.setCountdown(5, "请眨眨眼");
                    getHandler().post(countdownTask);
                    countDownView.start(5, Color.TRANSPARENT);
                }
                else if (2 == step) {
                    captureRequested = true;
                    step++;
                    countdownTask.setCountdown(5, "请转转头");
                    getHandler().post(countdownTask);
                    countDownView.start(5, Color.TRANSPARENT);
                }
                else if (3 == step) {
                    captureRequested = true;
                    step++;
                    // A zero countdown with a 1 s delay gives one more run showing this message
                    // before the final branch runs.
                    countdownTask.setCountdown(0, "正在识别，请稍候...");
                    getHandler().postDelayed(countdownTask, 1000);
                } else {
                    countDownView.setVisibility(View.GONE);
                    viewProgress.setVisibility(View.VISIBLE);
                    // Stopping the preview ends new frames, and recognizeStartTime opens the
                    // 8-second window that fetchResult checks.
                    cameraHelper.stopPreview();
                    recognizeStartTime = System.currentTimeMillis();
                }
            } else {
                getHandler().postDelayed(this, 1000);
            }
        }
    }

    /**
     * A single shared instance: every step reposts this same object, and failureTask removes it
     * from the handler to stop the sequence.
     */
    CountdownTask countdownTask = new CountdownTask();

    /**
     * 重置当前状态
     */
    public void resetState() {
        // Returns the screen to the countdown state and clears the in-flight flags and both
        // queues, so a retry starts over. Setting recognizeStartTime to 0 turns off the timeout
        // until the last step sets it again.
        txtMsg.setText("");
        btnRetry.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);

        uploadReady = true;
        recognizeReady = true;
        resultReady = false;
        recognizeStartTime = 0;

        // 数据初始化
        pendingImages.clear();
        uploadedUrls.clear();

        startCountdown();
    }

    /**
     * 截取帧并保存图片
     */
    protected void saveFrame() {
        // The slot holds only the newest preview buffer. Taking it and nulling it lets
        // onPreviewFrame overwrite it freely, so frames that arrive while one is being processed
        // are skipped, not queued.
        if (null == pendingFrame) return;

        byte[] srcData = pendingFrame;
        pendingFrame = null; // 已取数据

        processFpsCounter.tick();
        // 取当前有效尺寸
        Point s0 = cameraHelper.getCurrentSize(true);
        // Only frames that follow a capture request are converted; other frames are counted and
        // discarded. Clearing the flag first means each request produces at most one image.
        if (captureRequested) {
            captureRequested = false;
            // Converts the NV21 preview buffer to ARGB pixels at the current preview size, which
            // has to match the buffer's dimensions.
            int[] destBytes = ImageUtils.nv21ToArgb(srcData, s0.x, s0.y);
            Bitmap bitmap = Bitmap.createBitmap(destBytes, s0.x, s0.y, Bitmap.Config.ARGB_8888);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // 垂直时，旋转
                int degrees = 180 + cameraHelper.getDisplayOrientation();
                bitmap = ImageUtils.rotate(bitmap, degrees, true, false);
            }
            // 保存到文件
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            String savePath = null;
            // Files are named by the step value at save time and are overwritten on a retry; only
            // files that were written successfully enter the upload queue.
            savePath = String.format("%s/vfy_%d.jpg", CommonUtils.getDiskCacheDir(App.getInstance()), step);

            // 保存图片文件
            if (BitmapUtils.saveJpeg(bitmap, savePath, 90)) {
                pendingImages.add(savePath);
            }

            ImageUtils.recycleBitmap(bitmap);
        }
    }

    /**
     * 发起识别请求(如果有上传完成)
     */
    protected void recognize() {
        // Only one recognition request is in flight at a time, and attempts are at least 5 seconds
        // apart. The timestamp is updated even when no URL is waiting, so a URL that arrives just
        // after an empty check waits up to another 5 seconds.
        if (!recognizeReady) return;
        if (System.currentTimeMillis() - lastRecognizeTime < 5000) return;
        lastRecognizeTime = System.currentTimeMillis();

        if (uploadedUrls.size() > 0) {
            String path = uploadedUrls.get(0);
            // The URL is removed before the request is sent, so each uploaded image is submitted
            // once.
            uploadedUrls.remove(0);
            recognizeReady = false;
            Logger.error("识别", "Begin - " + path);

            WebServiceFacade.discernActivity(game.getId(), path, "", discernConfig, new ResultCallback() {
                @Override
                public void onResult(boolean successed, Object result) {
                    // The callback ignores the success flag and only reopens both gates, which
                    // starts result polling.
                    recognizeReady = true;
                    resultReady = true;
                    Logger.error("识别", "End ");
                }
            });
        }
    }

    /**
     * 获取识别结果
     */
    protected void fetchResult() {
        // Polling starts only after a recognition call returns and repeats at most every 2
        // seconds. resultReady stays cleared while a fetch is in flight, and the fetch's callback
        // sets it again.
        if (!resultReady) return;
        if (System.currentTimeMillis() - lastResultPoll < 2000) return;
        lastResultPoll = System.currentTimeMillis();
        // After the last step, if more than 8000 ms have passed when a poll is due, polling stops
        // and failureTask shows the retry button. For example, with the window started at t=0, a
        // poll at t=8.5 s triggers it.
        if (recognizeStartTime > 0) {
            if (System.currentTimeMillis() - recognizeStartTime > 8 * 1000) {
                recognizeStartTime = 0;
                resultReady = false;
                getHandler().post(failureTask);
                return;
            }
        }

        Logger.error("获取结果", "start");

        resultReady = false;

        WebServiceFacade.fetchCurrentUser(new ResultCallback() {
            @Override
            public void onResult(boolean successed, Object object) {
                resultReady = true;

                if (successed && object != null) {
                    User user = (User)object;
                    // Role 0 on the refreshed user is the success signal. A user without it leaves
                    // resultReady true, so the next poll tries again.
                    boolean flag = CommonUtils.hasUserRole(user, 0);
                    Logger.error("获取结果", "end = " + flag);
                    if (flag) {
                        // Clearing resultReady stops further polls before the activity finishes,
                        // and the refreshed user is stored through AppPreferences.
                        resultReady = false;

                        // 认证成功
                        AppPreferences.saveUser(user);
                        showToast("认证成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // Restarts the preview, which the last step or failureTask stopped, and rewinds to step 0.
        // The first countdown run advances at once because countdown is then 0 or below.
        cameraHelper.startPreview();
        step = 0;
        pendingImages.clear();
        getHandler().post(countdownTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored through ClickThrottle before dispatching on the view id.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_back:
                finishActivity();
                break;
            case R.id.btn_retry:
                resetState();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕点亮
        Window window = getWindow();
        // Keeping the screen on stops it from dimming during the timed steps.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.act_camera);

        // Binding must come before isPageAllowed, which attaches listeners to the bound views.
        ButterKnife.bind(this);

        // checkCameraReady returns true, so setup always continues in isPageAllowed.
        if (checkCameraReady())
        {
            isPageAllowed(ActivityCamera.class);
        }
        else
        {
            showToast("Init UI error !");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Setting destroyed first makes the worker loop break on its next pass. The camera helper
        // is stopped and dropped before the running flag is cleared.
        destroyed = true;
        if (null != cameraHelper) {
            cameraHelper.stopPreview();
            cameraHelper = null;
        }
        stopPreviewThread();

        System.gc();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Stores the buffer for the worker without copying or queuing it, so only the newest frame
        // survives; frames are ignored until the worker has set running.
        if (null == data) return;
        if (!running) return;

        // 交给工作线程处理最新一帧
        previewFpsCounter.tick();
        pendingFrame = data;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Sizes the mask as a square of screen width, and the surface height from the preview
        // proportions. For example, a preview size of 640x480 on a 1080-pixel-wide screen gives
        // 640/480*1080 = 1440 pixels.
        if (hasFocus) {
            // 遮罩为屏幕宽度的正方形
            Point screenSize = CommonUtils.getScreenSize(this);
            ViewGroup.LayoutParams maskParams = imgMask.getLayoutParams();
            maskParams.width = screenSize.x;
            maskParams.height = maskParams.width;
            imgMask.setLayoutParams(maskParams);
            // 按预览尺寸比例调整预览高度
            Point previewSize = cameraHelper.getCurrentSize(true);
            int surfaceHeight = (int) (previewSize.x * 1.0 / previewSize.y * screenSize.x);
            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            surfaceParams.height = surfaceHeight;
            surfaceView.setLayoutParams(surfaceParams);
        }
    }

    /**
     * 启动识别线程
     */
    protected void startPreviewThread() {
        // The null check keeps to a single worker thread; exceptions while starting it are
        // ignored.
        if (null == thread) {
            try {
                thread = new Thread(recognizeLoop);
                thread.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 停止识别线程
     */
    protected void stopPreviewThread() {
        if (null != thread) {
            try {
                // Clearing running lets the loop exit at its next check. The method does not wait
                // for the thread; it only sleeps 1 ms before dropping the reference.
                running = false;
                Thread.sleep(1);
                thread = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isPageAllowed(Class destClass) {
        // 请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission request is asynchronous, and the setup below continues without
            // waiting for the answer.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

        imgBack.setOnClickListener(this);
        btnRetry.setOnClickListener(this);

        // The Game is required as a Serializable extra keyed by its class name. Without it, or
        // without a config whose step is STEP_IDENTIFY, the activity finishes and returns false.
        game = (Game)getIntent().getSerializableExtra(Game.class.getName());
        if (null == game) {
            showToast("参数错误！");
            finish();
            return false;
        }

        List<DiscernConfig> configList = game.getDiscernConfigs();
        if (null == configList || configList.size() <= 0) {
            showToast("配置异常！");
            finish();
            return false;
        }
        // The first config with STEP_IDENTIFY is used.
        for (DiscernConfig item : configList) {
            if (DiscernConfig.STEP_IDENTIFY == item.getStep()) {
                discernConfig = item;
                break;
            }
        }
        if (null == discernConfig) {
            showToast("配置信息不存在！");
            finish();
            return false;
        }

        // 实例化Camera处理助手
        cameraHelper = new CameraPreview(this, this, null);

        // Registers CameraPreview for the surface holder's lifecycle callbacks.
        surfaceView.getHolder().addCallback(cameraHelper);
        surfaceView.setCameraTouchListener(new CameraTouchListener() {
            @Override
            public void handleTouch(MotionEvent event) {

            }
        });

        startPreviewThread();

        // initialized keeps the first resetState from repeating if this method runs again.
        if (!initialized) {
            initialized = true;
            resetState();
        }

        // 启动上传队列
        getHandler().post(new UploadPoller());

        return true;
    }

    /**
     * 上传
     */
    class UploadPoller implements Runnable{

        public UploadPoller() {
        }

        @Override
        public void run() {
            if (!isActivityAttached()) return;
            // Starts at most one upload at a time. A path is taken off the queue only while
            // uploadReady is set, and uploadReady is cleared only when compressAndUpload reports a
            // started upload; a path that fails to start is dropped.
            if (uploadReady && null != pendingImages && pendingImages.size() > 0) {
                String path = pendingImages.get(0);
                pendingImages.remove(0);
                Logger.error("上传begin", "" + path);
                if (compressAndUpload(path)) {
                    uploadReady = false;
                }
            }
            // Each poller reschedules itself every second while the activity is attached. The
            // extra pollers that onUploadDone posts also check uploadReady, so they don't start
            // overlapping uploads.
            getHandler().postDelayed(this, 1000);
        }
    }

    /**
     * 压缩并上传图片
     * @param path 图片地址
     * @return 是否已发起上传
     */
    protected boolean compressAndUpload(final String path) {
        // Returns false without uploading when no user is stored, because the media key request
        // needs the user id.
        User me = AppPreferences.getUser();
        if (null == me) return false;

        // 取当前图片文件MD5(未压缩前)
        String currentMD5 = Md5Utils.md5File(new File(path));
        // 压缩后的临时文件
        final String destPath = String.format("%s/%s", CommonUtils.getDiskCacheDir(App.getInstance()), "~temp_compress.jpg");
        // 原始图片压缩后保存
        Bitmap bitmap = CommonUtils.decodeSampledBitmap(path);
        // Decodes a downsampled bitmap and re-encodes it at quality 90 into one shared temp file,
        // which each upload overwrites; the MD5 sent with the key request is taken from the
        // uncompressed original.
        if (null == bitmap || !BitmapUtils.saveJpeg(bitmap, destPath, 90)) {
            showToast("处理图片失败！");
        } else {
            ImageUtils.recycleBitmap(bitmap);
            // 文件处理完成
            File src = new File(path);
            File dest = new File(destPath);
            int size0 = (int) src.length();
            int size1 = (int) dest.length();
            // Logs the size ratio: 200000 bytes compressed to 50000 prints (25.0%) 200000 ->
            // 50000.
            Logger.warn("compress", String.format("(%.1f%%) %d -> %d", size1 * 100.0F / size0, size0, size1));

            // 取扩展名
            String ext = FileNames.getFileExtension(destPath);
            // 上传 - 先获取MediaKey
            ServiceCallback cb = new ServiceCallback() {
                @Override
                public void onSuccess(Object result) {
                    MediaKey key = (MediaKey)result;
                    if (null != key) {
                        uploadFile(destPath, key);
                    } else {
                        Logger.error("准备上传图片", "失败");
                        getHandler().post(failureTask);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("准备上传图片", "错误 -> " + e);
                    getHandler().post(failureTask);
                }
            };
            // Returns true once the key request is issued. Later failures show up through
            // failureTask, not through the return value, and uploadReady then stays false until
            // resetState.
            ServiceCaller.getInstance().getMediaKey(cb, ext, me.getId() + "", currentMD5);
            return true;
        }
        // false leaves uploadReady set, so the poller moves on to the next queued image.
        return false;
    }

    /**
     * 上传结束
     */
    protected void onUploadDone(String url) {
        Logger.error("上传end", url + "");
        // Adding the URL makes it available to the next recognize pass. Reopening uploadReady and
        // posting a poller lets the next queued image start.
        uploadedUrls.add(url);
        uploadReady = true;
        getHandler().post(new UploadPoller());
    }

    public boolean checkCameraReady() {
        return true;
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Posted to the handler from network callbacks so the UI changes run there. It stops the step
     * countdown, rewound so a retry starts it from the first step, and leaves only the retry button
     * available.
     */
    Runnable failureTask = new Runnable() {
        @Override
        public void run() {
            if (!isActivityAttached()) return;
            getHandler().removeCallbacks(countdownTask);
            countdownTask.countdown = 0;
            txtMsg.setText("识别失败，请稍候重试！");
            countDownView.setVisibility(View.GONE);
            viewProgress.setVisibility(View.GONE);
            // With the preview stopped here, a retry has to go through startCountdown to receive
            // frames again.
            cameraHelper.stopPreview();
            if (null != btnRetry) btnRetry.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 上传文件
     * @param filePath 文件完整地址
     * @param key 上传媒体Key
     */
    protected void uploadFile(String filePath, final MediaKey key) {
        App.getInstance().getUploadManager().put(new File(filePath), key.getKey(), key.getCdnToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
                        if(info.isOK()) {
                            String imgUrl = String.format("http://%s/%s", key.getHost(), uploadedKey);
                            onUploadDone(imgUrl);
                        } else {
                            getHandler().post(failureTask);
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null));
    }
}
