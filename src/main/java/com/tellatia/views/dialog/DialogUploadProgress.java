/*
 * Uploads a list of local files one after another and shows their combined progress, with an error
 * view, a retry action and a close button. Each file goes through uploadFile, where images are
 * recompressed and an MD5 is taken over the original file. It then goes through a media key
 * request and uploadToCloud. A successful upload appends its URL and posts the next
 * UploadNextTask. Progress from the upload library reaches the bar as messages with what 6 on
 * handler. When every path is done the callback gets the URL list after one second, and closing
 * reports null instead.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;
import app.util.FileNames;
import app.util.ImageUtils;
import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.Md5Utils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.entity.user.User;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片或视频上传进度对话框
 */
public class DialogUploadProgress extends Dialog implements View.OnClickListener {

    Button btnClose = null;

    View viewProgress = null;

    ProgressBar progressBar = null;

    View viewError = null;

    TextView txtRetry = null;

    Context context = null;

    UploadCallback callback = null;

    List<String> uploadPaths = null;

    /**
     * Index of the next path to upload. It is advanced before the upload starts, so while a file
     * is in flight its position is currentIndex - 1.
     */
    int currentIndex = 0;

    /**
     * Filled in upload order and handed to the callback as this same list instance. startUpload
     * clears it, so a retry also empties any list an earlier callback received.
     */
    List<String> uploadedUrls = new ArrayList<>();

    /**
     * Last value written to the bar, used to skip repeated setProgress calls with an unchanged
     * value.
     */
    int lastProgress = 0;

    /**
     * Bound to the looper of the thread that builds the dialog. It queues the upload steps and
     * receives the progress messages.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 6 carries the current file's percent in arg1, and each file owns 100 units
            // of the bar. With three files (max 300), the second file (currentIndex 2) at 40
            // percent gives 100 + 40 = 140.
            if (msg.what == 6) {
                int new_progress = (currentIndex - 1) * 100 + msg.arg1;
                if (lastProgress != new_progress) {
                    progressBar.setProgress(lastProgress = new_progress);
                }
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * 显示错误
     */
    Runnable showErrorRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the progress panel and shows the error panel and close button. Every failure
            // path in this class posts this runnable.
            if (viewProgress != null) viewProgress.setVisibility(View.INVISIBLE);
            if (viewError != null) viewError.setVisibility(View.VISIBLE);
            if (btnClose != null) btnClose.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 上传回调接口
     */
    public interface UploadCallback {
        /**
         * uploadedUrls is null when the user closes the dialog and holds one URL per path after
         * all of them succeeded.
         */
        void onFinished(Dialog dialog, List<String> uploadedUrls);
    }

    /**
     * 构造对话框
     */
    public DialogUploadProgress(Context context, List<String> uploadPaths, UploadCallback callback) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
        this.callback = callback;
        this.uploadPaths = uploadPaths;
        setContentView(R.layout.dialog_upload_progress);

        // bind
        ButterKnife.bind(this);

        // Both init steps use the views filled by ButterKnife.bind above, and initListeners also
        // starts the upload, so work begins during construction.
        if (initViews()) {
            initListeners();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * [操作]关闭
     */
    public void close() {
        if (callback != null) {
            // Passes null instead of a URL list, which tells the callback apart from a finished
            // run.
            callback.onFinished(this, null);
        }
    }

    /**
     * [操作]重试
     */
    public void retry() {
        // Retry starts again from the first path, so files that already succeeded are uploaded
        // again.
        startUpload();
    }

    /**
     * 重置窗口
     */
    protected void startUpload() {
        viewProgress.setVisibility(View.VISIBLE);

        viewError.setVisibility(View.INVISIBLE);

        btnClose.setVisibility(View.INVISIBLE);

        // Each path gets 100 units of the bar, so four paths give a max of 400.
        progressBar.setMax(uploadPaths.size() * 100);
        progressBar.setProgress(0);

        currentIndex = 0;

        uploadedUrls.clear();

        handler.postDelayed(new UploadNextTask(), 500);
    }

    /**
     * 监听事件
     */
    protected boolean initListeners() {
        btnClose.setOnClickListener(this);
        txtRetry.setOnClickListener(this);

        // A null or empty path list never starts an upload and goes straight to the error view.
        if (uploadPaths != null && uploadPaths.size() > 0) {
            startUpload();
        } else {
            handler.post(showErrorRunnable);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    /**
     * 初始化
     */
    protected boolean initViews() {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View sender){
        switch (sender.getId()) {
            case R.id.btn_close:
                close();
                break;

            case R.id.txt_retry:
                retry();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending upload steps, the delayed finish callback and queued progress messages, so
        // none of them run against the detached dialog.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 上传下一张
     */
    class UploadNextTask implements Runnable {
        @Override
        public void run() {
            // Shows how many files have finished, read before currentIndex is advanced: 0 / 3 at
            // the start and 3 / 3 just before the finish.
            txtInfo.setText(String.format("%d / %d", currentIndex, uploadPaths.size()));

            if (uploadPaths == null || uploadPaths.size() <= 0) {
                handler.post(showErrorRunnable);

                return;
            }

            if (currentIndex <= uploadPaths.size() - 1) {
                // The post-increment both picks this path and marks it as in flight for the
                // progress formula.
                String uploadPath = uploadPaths.get(currentIndex++);

                uploadFile(uploadPath);
            } else {
                // All paths are done. The callback fires one second later with uploadedUrls in
                // path order.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinished(DialogUploadProgress.this, uploadedUrls);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * 上传第几张图片
     */
    protected void uploadFile(String uploadPath) {
        // 计算md5
        User user = AppPreferences.getUser();

        File fileUpload = new File(uploadPath);
        String md5 = Md5Utils.md5File(fileUpload);

        int imageWidth = 0;
        int imageHeight = 0;

        String sourcePath = uploadPath;
        // Lower-casing is only for the extension test. sourcePath keeps the original case for
        // decoding and for uploading a file that is not an image.
        uploadPath = uploadPath.toLowerCase();

        if (uploadPath.endsWith(".jpg") || uploadPath.endsWith(".jpeg") ||
                uploadPath.endsWith(".png") || uploadPath.endsWith(".bmp")) {
            // Every image is re-encoded into this same cache file. Files are handled one at a
            // time, so each overwrite follows the previous upload's completion.
            String newPath = String.format("%s/%s", CommonUtils.getDiskCacheDir(getContext()), "~temp_compress.png");

            Bitmap bitmap = CommonUtils.decodeSampledBitmap(sourcePath);
            boolean isSaved = false;

            if (bitmap != null) {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();

                // Quality is 100 when either side is at most 720 pixels and 90 otherwise, so
                // 720x1280 gives 100 and 1080x1920 gives 90.
                int quality = bitmap.getWidth() <= 720 || bitmap.getHeight() <= 720 ? 100 : 90;

                isSaved = BitmapUtils.savePng(bitmap, newPath, quality);

                ImageUtils.recycleBitmap(bitmap);
            }

            // On a failed save a toast is shown and the run ends in the error view.
            if (!isSaved) {
                Toast.makeText(getContext(), "处理图片失败！", Toast.LENGTH_SHORT).show();
                handler.post(showErrorRunnable);

                return;
            }

            File fileUploadNew = new File(newPath);

            // The sizes only feed the log line. An original of 2,000,000 bytes shrunk to 500,000
            // logs 25.0%, and a zero-length original makes the float division yield infinity or
            // NaN rather than throw.
            int size_before = (int)fileUpload.length();
            int size_after = (int)fileUploadNew.length();
            float size_percent = size_after * 100.0f / size_before;

            Logger.warn("compress", String.format("(%.1f%%) %d -> %d", size_percent, size_before, size_after));

            uploadPath = newPath;
        } else {
            uploadPath = sourcePath;
        }

        // The extension is taken from the file actually uploaded, so a recompressed image reports
        // the temp file's extension.
        String ext = FileNames.getFileExtension(uploadPath);

        // Final copies are needed because the anonymous ResultCallback captures them. Width and
        // height stay 0 for a file that is not an image.
        final String path = uploadPath;
        final int imageWidth2 = imageWidth;
        final int imageHeight2 = imageHeight;

        // 请求上传 key
        ServiceCaller.getInstance().getMediaKey(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                MediaKey mediaKey = (MediaKey)object;

                if (mediaKey != null) {
                    uploadToCloud(path, mediaKey, imageWidth2, imageHeight2);
                } else {
                    Logger.error("准备上传图片", "失败");
                    handler.post(showErrorRunnable);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("准备上传图片", "错误 -> " + throwable);
                handler.post(showErrorRunnable);
            }
        }, ext, user.getId() + "", md5);
    }

    /**
     * 上传
     */
    protected void uploadToCloud(final String path, final MediaKey mediaKey, final int width, final int height) {
        // Puts the bar at the start of this file's slice before the transfer begins.
        handler.obtainMessage(6, 0, 0).sendToTarget();

        File fileUpload = new File(path);

        App.getInstance().getUploadManager().put(fileUpload, mediaKey.getKey(), mediaKey.getCdnToken(), new UpCompletionHandler() {
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Width and height travel as query parameters on the stored URL, and both are
                    // 0 for a file that is not an image.
                    String totalUrl = String.format("http://%s/%s?width=%d&height=%d", mediaKey.getHost(), key, width, height);

                    onImageUploaded(totalUrl);
                } else {
                    handler.post(showErrorRunnable);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                // percent is a fraction of the transfer, so 0.456 becomes 45 after truncation.
                int x = (int)(percent * 100);

                Message msg = handler.obtainMessage(6, x, 0);
                msg.sendToTarget();
            }
        }, null));
    }

    /**
     * 上传完一张
     */
    protected void onImageUploaded(String imageTotalUrl) {
        // Files go strictly one at a time, so this append keeps uploadedUrls in the same order as
        // uploadPaths.
        uploadedUrls.add(imageTotalUrl);

        handler.post(new UploadNextTask());
    }


    /**
     * Set by the view binding like the other view fields. It shows the finished-file counter.
     */
    TextView txtInfo = null;
}
