/*
 * Runs a screen where the user attaches a screenshot of their in-game profile, submits it for
 * recognition, and waits for the result. isPageAllowed reads the Game and UserGame extras, picks
 * the identify-step DiscernConfig and fills the views. Tapping the add image goes through
 * startVerification, which needs both screen-capture and overlay permission; once both flags are
 * true it broadcasts a capture request. The captured path returns through screenShotReceiver and
 * resultHandler and is kept as the tag of imgAdd. Commit uploads that path, UploadTask calls
 * WebServiceFacade.discernActivity, and ProgressTask shows a dialog and starts StatusPoller, which
 * polls the server about once a second.
 */
package com.tellatia.activity.mine.identify;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.internal.DiscernUserInfo;
import com.tellatia.entity.user.UserGame;
import com.tellatia.receiver.ServiceBroadcastReceiver;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonProgress;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.squareup.picasso.Picasso;
import com.norratec.ServiceCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏资料截图认证(需要截图)
 */
public class ActivityIdentificationVerifyEx extends BaseActivity implements View.OnClickListener, StateView.StateListener {
    @BindView(R.id.ActivityIdentifyVerifyEx_img_back) ImageView imgBack = null;

    @BindView(R.id.ActivityIdentifyVerifyEx_img_game_icon) ImageView imgGameIcon = null;
    @BindView(R.id.ActivityIdentifyVerifyEx_txt_game_name) TextView txtGameName = null;

    /**
     * Its tag holds the game's sample image URL, set in showGameInfo and read by showSample.
     */
    @BindView(R.id.ActivityIdentifyVerifyEx_img_sample) ImageView imgSample = null;
    /**
     * Its tag holds the local path of the captured screenshot, or null when none has been taken;
     * startVerification, uploadImage and clearImage all use this tag as the shared state.
     */
    @BindView(R.id.ActivityIdentifyVerifyEx_img_add) ImageView imgAdd = null;
    @BindView(R.id.ActivityIdentifyVerifyEx_img_delete) ImageView imgDelete = null;

    @BindView(R.id.ActivityIdentifyVerifyEx_txt_commit) TextView txtCommit = null;

    boolean isProcessing = false;

    /**
     * isPageAllowed fills all three fields before any click listener can fire, and UploadTask and
     * StatusPoller assume they are non-null.
     */
    Game game = null;
    UserGame userGame = null;
    DiscernConfig discernConfig = null;

    /**
     * Each dialog is dismissed and rebuilt on every denied result, so only one of each kind is
     * ever on screen.
     */
    DialogCommonTips overlayTipsDialog = null;
    DialogCommonTips screenshotTipsDialog = null;

    /**
     * These flags start false and are only ever set to true in this class. After both are true,
     * each later tap on the add image goes straight to capture or preview.
     */
    boolean overlayGranted = false;
    boolean screenGranted = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so capture results are only delivered
     * while the activity exists.
     */
    ServiceBroadcastReceiver screenShotReceiver = null;

    DialogCommonProgress progressDialog = null;
    DialogUploadProgress uploadDialog = null;
    /**
     * Recognition details from a rejected attempt, set by StatusPoller and cleared at the start of
     * each poll. The progress dialog's right button sends them to acceptDiscern and does nothing
     * while they are null.
     */
    DiscernUserInfo discernUserInfo = null;

    /**
     * May be entered several times for one tap, because checkOverlayPermission, onActivityResult
     * and onRequestPermissionsResult each call it again once both flags are true. For example,
     * suppose projection data is cached and overlay is allowed. requestScreenCapture sets
     * screenGranted, then checkOverlayPermission sets overlayGranted and calls this method again.
     * That inner call does the capture, and the outer call returns at the early return.
     */
    public void startVerification() {
        // 启动前检查权限
        if (!screenGranted) {
            // When projection data is not cached, this only starts the system prompt, and
            // screenGranted stays false until onActivityResult case 12 arrives.
            try {
                requestScreenCapture();
            } catch (Exception e) {
                e.printStackTrace();
                // The message shown is the one thrown by requestScreenCapture, such as the
                // unsupported-version text below Lollipop.
                showToast(e.getMessage());
            }
        }
        if (!overlayGranted) {
            if (checkOverlayPermission() && screenGranted) {
                return; // granted at once: checkOverlayPermission has gone on with the verification
            }
        }

        // If either permission is still pending, the else branch shows the toast. The pending
        // result callback calls this method again later.
        if (overlayGranted && screenGranted) {
            // An existing screenshot is previewed rather than retaken. The user must delete it
            // first to capture a new one.
            String imagePath = (String)imgAdd.getTag();

            if (!StringUtils.isEmpty(imagePath)) {
                List<String> imageList = new ArrayList<String>();
                imageList.add(imagePath);

                Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) imageList);
                startActivity(intent);
            } else {
                // The capture request carries the game's package name under "key". The reply comes
                // back as a "main.result.screen.shot" broadcast to screenShotReceiver.
                Intent intent = new Intent();
                intent.setAction("main.request.screen.shot");
                intent.putExtra("key", game.getPkgName());
                App.getInstance().sendBroadcast(intent);
            }
        } else {
            showToast("请运行授权\"截屏\"和\"悬浮窗\"权限后，再添加截图认证");
        }
    }

    public void exit() {
        finish();
    }

    /**
     * Needs a captured path in imgAdd's tag; the image preloaded by showGameInfo does not count,
     * because that method leaves the tag null.
     */
    public void uploadImage() {
        String imagePath = (String)imgAdd.getTag();
        if (StringUtils.isEmpty(imagePath)) {
            showToast("请添加游戏的用户信息截图");
            return;
        }

        List<String> imageList = new ArrayList<String>();
        imageList.add(imagePath);

        // Any earlier upload dialog is dismissed first, so two uploads never report into the same
        // field.
        if (null != uploadDialog) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        uploadDialog = new DialogUploadProgress(this, imageList, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> imageList) {
                // Only the first returned path is used, because exactly one path was sent in.
                if (null != imageList && imageList.size() > 0) {
                    String imagePath = imageList.get(0);
                    // The server call is posted to the activity handler rather than run inside the
                    // dialog callback.
                    getHandler().post(new UploadTask(imagePath));
                } else {
                    showToast("上传图片失败！");
                }
                // The dialog is dismissed after either outcome, success or failure.
                if (null != uploadDialog) {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
            }
        });

        // Touching outside cannot dismiss the upload, but the back key can.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setCancelable(true);
        uploadDialog.show();
    }

    /**
     * Sends the uploaded image to WebServiceFacade.discernActivity together with the game id, the
     * user game id and the identify-step config. On success it posts a ProgressTask carrying the
     * game id.
     */
    class UploadTask implements Runnable {
        String imagePath = "";
        public UploadTask(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            // The activity may have finished between the post and this run, so the task stops
            // quietly instead of touching freed state.
            if (!isActivityAttached()) return;

            WebServiceFacade.discernActivity(
                    game.getId(),
                    imagePath,
                    userGame.getId(),
                    discernConfig,
                    new ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object data) {
                            if (success && data != null) {
                                getHandler().post(new ProgressTask(game.getId()));
                            } else {
                                showToast("");
                            }
                        }
                    });
        }
    };

    /**
     * Puts the placeholder back and clears the tag, so the next tap on the add image starts a new
     * capture instead of a preview. The progress dialog's middle button uses this too, to retry.
     */
    public void clearImage() {
        Picasso.with(App.getInstance())
                .load(R.drawable.placeholder_challenge)
                .into(imgAdd);
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * Opens the sample in ActivityImages with is-editable false, so it is view-only. It does
     * nothing when the game has no sample.
     */
    public void showSample() {
        String imagePath = (String)imgSample.getTag();
        if (StringUtils.isEmpty(imagePath)) return;

        List<String> imageList = new ArrayList<String>();
        imageList.add(imagePath);

        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", (ArrayList<String>) imageList);
        intent.putExtra("is-editable", false);
        startActivity(intent);
    }

    /**
     * A screenshot saved earlier on userGame is shown, but the tag is reset to null. It therefore
     * counts neither for preview nor for upload until a new capture replaces it.
     */
    protected void showGameInfo() {
        CommonUtils.loadRoundedImageNoCache(imgGameIcon, game.getIcon(), 0, R.drawable.default_3);
        txtGameName.setText(game.getName());
        CommonUtils.loadRoundedImageNoCache(imgSample, game.getIdentitySample(), 0, null);
        imgSample.setTag(game.getIdentitySample());

        if (!StringUtils.isEmpty(userGame.getImagePath())) {
            CommonUtils.loadRoundedImageNoCache(imgAdd, userGame.getImagePath(), 0, null);
        }
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * Returns true only when overlay permission is already held; in that case it may already have
     * run startVerification. Otherwise it asks for permission and returns false, and the answer
     * arrives later. From M onward it opens the system overlay settings with request code 11,
     * handled in onActivityResult. Below M it uses a runtime request with code 11, handled in
     * onRequestPermissionsResult. Any exception is caught and also yields false.
     */
    protected boolean checkOverlayPermission() {
        try {
            final Activity context = getActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    overlayGranted = true;
                    if (overlayGranted && screenGranted) {
                        startVerification();
                    }
                    return true;
                } else {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();

                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
                    startActivityForResult(intent, 11);
                }
            } else {
                String permissions[] = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
                if (ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    overlayGranted = true;
                    if (overlayGranted && screenGranted) {
                        startVerification();
                    }
                    return true;
                } else {
                    ActivityCompat.requestPermissions(context, permissions, 11);
                }
            }
        } catch (Exception e) {
            showToast("尝试开启悬浮窗权限遇到问题!");
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 判断悬浮窗权限
            case 11: {
                // The overlay settings screen returns no useful result code, so permission is
                // checked again here instead of reading resultCode.
                boolean granted = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getActivity())) {
                        granted = true;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                }

                if (granted) {
                    overlayGranted = true;
                    if (overlayGranted && screenGranted) {
                        startVerification();
                    }
                } else { // 无权限逻辑
                    if (null != overlayTipsDialog) {
                        overlayTipsDialog.dismiss();
                        overlayTipsDialog = null;
                    }
                    // On denial, a tips dialog offers to ask again; the OK button calls
                    // checkOverlayPermission once more.
                    overlayTipsDialog = new DialogCommonTips(getActivity(), ""
                            , "");
                    overlayTipsDialog.setListener(new DialogCommonTips.TipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if (null != overlayTipsDialog) {
                                overlayTipsDialog.dismiss();
                                overlayTipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if (null != overlayTipsDialog) {
                                overlayTipsDialog.dismiss();
                                overlayTipsDialog = null;
                            }
                            if (!checkOverlayPermission()) {
                            }
                        }
                    });
                    overlayTipsDialog.setCancelButton(true, "");
                    overlayTipsDialog.setOkButton(true, "");
                    overlayTipsDialog.show();
                }
            }
            return;

            // 判断截屏权限
            case 12: {
                // Capture counts as granted only when the result is RESULT_OK and carries the
                // consent Intent. That Intent is cached in CacheData, so later calls to
                // requestScreenCapture pass without a new system prompt.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    CacheData.getInstance().setMediaProjectionData(data);
                    screenGranted = true;
                    if (overlayGranted && screenGranted) {
                        startVerification();
                    }
                } else { // 无权限逻辑
                    if (null != screenshotTipsDialog) {
                        screenshotTipsDialog.dismiss();
                        screenshotTipsDialog = null;
                    }
                    screenshotTipsDialog = new DialogCommonTips(getActivity(), ""
                            , "");
                    screenshotTipsDialog.setListener(new DialogCommonTips.TipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if (null != screenshotTipsDialog) {
                                screenshotTipsDialog.dismiss();
                                screenshotTipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if (null != screenshotTipsDialog) {
                                screenshotTipsDialog.dismiss();
                                screenshotTipsDialog = null;
                            }
                            // Asks for capture consent again; an exception from the version check
                            // is shown as a toast.
                            try {
                                requestScreenCapture();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(e.getMessage());
                            }
                        }
                    });
                    screenshotTipsDialog.setCancelButton(true, "");
                    screenshotTipsDialog.setOkButton(true, "");
                    screenshotTipsDialog.show();
                }
            }
            return;
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return; //在ClickThrottle.java中做的限制
        }

        switch (view.getId()) {
            case R.id.img_back: {
                exit();
            }
            break;

            case R.id.img_sample: {
                showSample();
            }
            break;
            case R.id.img_add: {
                startVerification();
            }
            break;
            case R.id.img_delete: {
                clearImage();
            }
            break;

            case R.id.txt_commit: {
                uploadImage();
            }
            break;

            default:
                break;
        }
    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before isPageAllowed, because that method sets
        // listeners on the bound views.
        setContentView(R.layout.activity_identification_verify_ex);
        ButterKnife.bind(this);

        if (isUiReady()) {
            isPageAllowed(ActivityIdentificationVerifyEx.class);
        } else {
            showToast("Init UI Error !");
        }

        // 注册截屏动态广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("main.result.screen.shot");
        screenShotReceiver = new ServiceBroadcastReceiver(resultHandler);
        AppUtils.registerOwnReceiver(this, screenShotReceiver, filter);
    }

    /**
     * Message 12 is a finished capture whose obj is the image path. An empty path is ignored,
     * which leaves any earlier screenshot in place. The handler always returns false.
     */
    Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 截图结果，obj 为图片路径
                case 12: {
                    String imagePath = (String) msg.obj;
                    if (!StringUtils.isEmpty(imagePath)) {
                        imgAdd.setTag(imagePath);
                        imgDelete.setVisibility(View.VISIBLE);
                        // The thumbnail is decoded at a quarter of the screen size. For example, a
                        // 1080x1920 screen yields 270x480, which keeps a full-screen capture from
                        // being loaded at full size.
                        int scnWidth = ScreenUtils.getScreenWidth(App.getInstance());
                        int scnHeight = ScreenUtils.getScreenHeight(App.getInstance());
                        Picasso.with(App.getInstance())
                                .load(new File(imagePath))
                                .resize(scnWidth / 4, scnHeight / 4)
                                .into(imgAdd);
                    }
                }
                return false;

                default:
                    return false;
            }
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 注销广播
        if (null != screenShotReceiver) {
            unregisterReceiver(screenShotReceiver);
            screenShotReceiver = null;
        }
        if (null != overlayTipsDialog) {
            overlayTipsDialog.dismiss();
            overlayTipsDialog = null;
        }
        if (null != screenshotTipsDialog) {
            screenshotTipsDialog.dismiss();
            screenshotTipsDialog = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (null != uploadDialog) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 判断悬浮窗权限
            case 11: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    overlayGranted = true;
                    if (overlayGranted && screenGranted) {
                        startVerification();
                    }
                } else {
                    // 无权限逻辑
                    Toast.makeText(getActivity(), "权限被拒绝了", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // refreshContent has an empty body here, so this call currently changes nothing.
        refreshContent();
    }

    @SuppressLint("NewApi")
    public void requestScreenCapture() throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new Exception("当前系统不支持截屏API\n请先升级到Android5.0");
        }

        Object data = CacheData.getInstance().getMediaProjectionData();
        if (null != data) {
            screenGranted = true;
        } else {
            try {
                final MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);// 获取MediaProjectionManager对象
                final Intent intent = manager.createScreenCaptureIntent();
                startActivityForResult(intent, 12);
            } catch (Exception e) {
                showToast("尝试开启截屏权限遇到问题!");
            }
        }
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        // Button-------------------------------------
        imgBack.setOnClickListener(this);
        imgSample.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        txtCommit.setOnClickListener(this);

        game = (Game) getIntent().getSerializableExtra(Game.class.getName());
        userGame = (UserGame) getIntent().getSerializableExtra(UserGame.class.getName());
        if (null == game || null == userGame) {
            showToast("");
            this.finish();
            return false;
        }

        // 可使用的认证方式
        List<DiscernConfig> discernConfigs = game.getDiscernConfigs();
        DiscernConfig discernConfigCache2 = null;
        // Only the first config whose step equals STEP_IDENTIFY is used; any later matches are
        // ignored.
        for (DiscernConfig discernConfig : discernConfigs) {
            if (DiscernConfig.STEP_IDENTIFY == discernConfig.getStep()) {
                discernConfigCache2 = discernConfig;
                break;
            }
        }

        if (discernConfigCache2 == null) {
            showToast("");
            return false;
        } else {
            discernConfig = discernConfigCache2;
        }

        showGameInfo();

        // On one manufacturer's devices, a one-time tip explains where to turn on screen capture.
        // It shows while the stored count for that key is zero or less, and the OK button saves an
        // incremented count.
        if ("vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                && AppPreferences.getScreenShotCount("vivo") <= 0) {
            DialogCommonTips tips = new DialogCommonTips(getActivity(), "",
                    "请在<font color=\"#ff0000\">手机管家</font>中打开" + CommonUtils.getAppName() + "的截屏权限，以便顺利截屏。");
            tips.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    AppPreferences.saveScreenShotCount("", AppPreferences.getScreenShotCount("vivo") + 1);
                }
            });
            tips.setCancelButton(false, "");
            tips.setOkButton(true, "");
            tips.setCanceledOnTouchOutside(true);
            tips.setCancelable(true);
            tips.show();
        }

        return true;
    }

    @Override
    public void refreshContent() {
    }

    /**
     * Always returns true, so onCreate always goes on to isPageAllowed.
     */
    protected boolean isUiReady() {
        return true;
    }

    /**
     * One instance is shared by every ProgressTask and reposted on each poll, so its startTime is
     * reset whenever a new submission begins.
     */
    StatusPoller statusPoller = new StatusPoller();

    /**
     * Shows or reuses the progress dialog, then starts StatusPoller. step receives the game id
     * from UploadTask. Left closes the page, middle clears the screenshot so the user can capture
     * again, and right, hidden until a rejection, accepts the recognized details.
     */
    class ProgressTask implements Runnable {
        int step = 0;
        public ProgressTask(int step) {
            this.step = step;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) return;

            // The dialog is built only once, so its listeners survive a resubmission. Only the
            // button states and the progress text are reset below.
            if (progressDialog == null) {
                progressDialog = new DialogCommonProgress(getActivity(), new DialogCommonProgress.ProgressListener() {
                    @Override
                    public void onRightClick(Dialog dialog) {
                        if (null == discernUserInfo) {
                            return;
                        }
                        // acceptDiscern sends the stored recognition details. The page finishes
                        // with RESULT_OK only when the server returns a UserGame.
                        ServiceCaller.getInstance().acceptDiscern(new ServiceCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                UserGame userGame = (UserGame) result;
                                if (userGame != null) {
                                    showToast("");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Logger.error("", "");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.error("", "" + throwable);
                            }
                        }, discernUserInfo);
                    }

                    @Override
                    public void onLeftClick(Dialog dialog) {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        finish();
                    }

                    @Override
                    public void onMiddleClick(Dialog dialog) {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // 继续截图认证
                        clearImage();
                    }
                });
            }

            // The right button starts hidden, and StatusPoller shows it only after it has two
            // region names to compare.
            progressDialog.setLeftButton(true, "");
            progressDialog.setMiddleButton(true, "");
            progressDialog.setRightButton(false, "");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            progressDialog.showProgress("正在认证中，请稍后...");

            // Marks the time before the first poll, so the ten-second limit counts from this
            // submission.
            statusPoller.markStartTime(step);
            getHandler().post(statusPoller);
        }
    }

    /**
     * Each run asks the server for the user's game entry for this game. A verified state finishes
     * the page with RESULT_OK. A rejected state fetches the recognition result and offers its
     * region for acceptance. Any other state reposts the poller every second until ten seconds
     * have passed since markStartTime, then shows a message. An onError only logs and does not
     * repost, which stops polling.
     */
    class StatusPoller implements Runnable {
        long startTime = 0;
        public void markStartTime(int step) {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (!isActivityAttached()) return;

            // Cleared at the start of each poll, so the accept button cannot send details from an
            // older result.
            discernUserInfo = null;
            ServiceCaller.getInstance().getUserGame(new ServiceCallback() {
                @Override
                public void onSuccess(Object data) {
                    UserGame userGame = (UserGame) data;
                    if(userGame != null) {
                        if (UserGame.STATE_VERIFIED == userGame.getState()) {
                            showToast("");
                            setResult(RESULT_OK);
                            finish();
                        } else if (UserGame.STATE_DISCERN_REJECT == userGame.getState()) {
                            // Fetches the recognition result using the user game's id and the
                            // argument 3.
                            ServiceCaller.getInstance().getDiscernResult(
                                    new ServiceCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                            DiscernUserInfo discernInfo = (DiscernUserInfo) result;
                            if(discernInfo != null) {
                                discernUserInfo = discernInfo;
                                GameRegion gameRegionCache
                                        = CommonUtils.getGameRegionById(game, Integer.valueOf(ActivityIdentificationVerifyEx.this.userGame.getRegionId()));
                                GameRegion gameRegionDisc
                                        = CommonUtils.getGameRegionById(game, Integer.valueOf(discernInfo.getRegionId()));
                                if (null == gameRegionCache || null == gameRegionDisc) {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isActivityAttached())
                                                return;

                                            if (null != progressDialog)
                                                progressDialog.showMessage("");
                                        }
                                    });
                                    return;
                                }
                                // Both region names go into the message, and the right button is
                                // enabled so the user can accept the recognized details.
                                final String content = String.format("", gameRegionCache.getName()
                                        , gameRegionDisc.getName());
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isActivityAttached())
                                            return;

                                        if (null != progressDialog) {
                                            progressDialog.setRightButton(true, "");
                                            progressDialog.showMessage(content);
                                        }
                                    }
                                });
                            } else {
                                Logger.error("", "");
                                showToast("");
                            }
                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            Logger.error("", "" + throwable);
                                            showToast("");
                                        }
                                    }, userGame.getId(), 3);
                        } else {
                            long currentTime = System.currentTimeMillis();
                            // The delay starts after each response, so polls are spaced by at
                            // least a second plus server time. For example, with startTime at 0
                            // and responses in about 200 ms, polls run near 0, 1.2, 2.4 and later
                            // seconds until one arrives at 10000 ms or more.
                            if (currentTime - startTime >= 1000 * 10) {
                                getOuter().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isActivityAttached())
                                            return;

                                        if (null != progressDialog) {
                                            progressDialog.setRightButton(false, "");
                                            progressDialog.showMessage("");
                                        }
                                    }
                                });
                            } else {
                                getOuter().getHandler().postDelayed(statusPoller, 1000);
                            }
                        }
                    } else {
                        Logger.error("", "");
                        // A null user game stops polling and hides both the retry and accept
                        // buttons, which leaves only the close button.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAttached())
                                    return;

                                if (null != progressDialog) {
                                    progressDialog.setMiddleButton(false, "");
                                    progressDialog.setRightButton(false, "");
                                    progressDialog.showMessage("认证出现问题，请稍后再试！");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.error("", "" + throwable);
                }
            }, game.getId());
        }

        /**
         * Returns the enclosing activity, so getOuter().getHandler() reaches the same handler as
         * the unqualified getHandler() calls above.
         */
        final ActivityIdentificationVerifyEx getOuter() {
            return ActivityIdentificationVerifyEx.this;
        }
    }
}
