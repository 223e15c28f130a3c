/*
 * Lets the user pick a video, compresses it, offers up to three frames as covers, and submits the
 * text, compressed path and chosen cover to a listener. Picking goes out through onPickVideo, and
 * setVideo takes the chosen Media, starts the transcoder and fills the cover grid. Transcoder
 * callbacks are posted to handler. On success the output path becomes the tag of imageVideoSelect,
 * which submit reads. After a cancelled run, the tag of imgStop holds the source path so submit
 * can restart compression.
 */
package com.tellatia.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.adapter.TypeDataAdapter2;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.ClickThrottle;
import com.dmcbig.mediapicker.entity.Media;
import com.qiniu.pili.droid.shortvideo.ItransStatus;
import com.qiniu.pili.droid.shortvideo.VideoTranscode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频创建
 */
public class DialogVideoCreate extends Dialog implements View.OnClickListener {

    Button btnCancel = null;

    Button btnOk = null;

    EditText edtContent = null;

    ImageView imageVideoSelect = null;

    RecyclerView recyclerView = null;

    ProgressBar progressBar = null;

    ImageView imgStop = null;

    TextView txtStatus = null;

    View viewContent = null;

    TextView txtNotices = null;

    Activity activity = null;

    String notice = "";

    boolean showContent = true;

    TypeDataAdapter2 coverAdapter = null;

    /**
     * Path of the chosen cover. Only the grid's selection callback sets it, and setVideo and
     * resetVideo clear it.
     */
    String coverPath = null;

    /**
     * Non-null only while a video is loaded, and submit treats it as proof that a video was
     * chosen.
     */
    Bitmap videoThumb = null;

    /**
     * Holds the latest extracted frame. Each earlier frame is recycled before the next is read,
     * and the last one stays until the next setVideo or detach.
     */
    Bitmap coverFrame = null;

    Handler handler = new Handler();

    /**
     * At most one transcoder exists, because startTranscode releases the previous one before
     * creating another.
     */
    VideoTranscode transcoder = null;

    /**
     * Source path of the selected video, used to restart compression after a cancelled run.
     */
    String videoPath = "";

    VideoCreateListener listener = null;

    public interface VideoCreateListener {
        void onPickVideo();
        void onCancel(Dialog dialog);
        void onSubmit(Dialog dialog, String content, String videoPath, String coverPath);
    }

    public DialogVideoCreate(Activity activity, String notice, boolean showContent, VideoCreateListener listener) {
        super(activity, R.style.dialog_fullscreen);
        this.activity = activity;
        this.listener = listener;
        this.showContent = showContent;
        this.notice = notice;

        setContentView(R.layout.dialog_video_create);

        // bind
        ButterKnife.bind(this);

        // Both steps use the fields that ButterKnife.bind just filled, and listeners are attached
        // before the views are initialised.
        if (bindListeners()) {
            initViews();
        } else {
            Toast.makeText(activity, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 重置视频
     */
    public void resetVideo() {
        // Returns the picker to its empty state, so submit rejects until a new video is set,
        // because videoThumb is now null.
        ImageUtils.recycleBitmap(videoThumb);
        videoThumb = null;

        progressBar.setVisibility(View.INVISIBLE);
        imgStop.setVisibility(View.INVISIBLE);

        txtStatus.setText("");

        imageVideoSelect.setTag(null);
        imageVideoSelect.setImageResource(R.drawable.pick_add);

        coverAdapter.clear();
        coverAdapter.notifyDataSetChanged();

        coverPath = "";
    }

    /**
     * 处理选中的视频
     */
    public void setVideo(Media media) {
        // Returns without change for null media, a path that does not exist, or an unbound view.
        if (media == null) return;

        // 检查视频是否存在
        File fileVideo = new File(media.path);
        if (!fileVideo.exists()) return;

        if (imageVideoSelect == null) return;

        // 需要继续处理
        videoPath = fileVideo.getPath();
        imageVideoSelect.setTag(null);
        coverPath = "";

        // Compression is started first, and then the thumbnail and cover frames are extracted on
        // the calling thread.
        startTranscode(videoPath);

        // 读取封面
        ImageUtils.recycleBitmap(videoThumb);
        videoThumb = ThumbnailUtils.createVideoThumbnail(fileVideo.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        imageVideoSelect.setImageBitmap(videoThumb);

        // 获取额外封面
        long ms = System.currentTimeMillis();
        List<String> coverPaths = new ArrayList<>();
        // The millisecond timestamp in the file names gives each call its own cover files.
        String target_path = CommonUtils.getDiskCacheDir(activity);

        MediaMetadataRetriever media_retriever = new MediaMetadataRetriever();

        media_retriever.setDataSource(media.path);

        ImageUtils.recycleBitmap(coverFrame);
        // Frames are taken at 0, 3 and 6 seconds, each snapped to the closest sync frame. Times
        // are in microseconds, so 3 * 1000000L is 3 s.
        coverFrame = media_retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String saveFile = String.format("%s/%s", target_path, ms + "~video_cover_tmp_1.jpg");

        // A frame that fails to save is left out, so the grid can show fewer than three covers.
        if (BitmapUtils.saveJpeg(coverFrame, saveFile, 90)) {
            coverPaths.add(saveFile);
        }

        ImageUtils.recycleBitmap(coverFrame);
        coverFrame = media_retriever.getFrameAtTime(3 * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        saveFile = String.format("%s/%s", target_path, ms + "~video_cover_tmp_2.jpg");

        if (BitmapUtils.saveJpeg(coverFrame, saveFile, 90)) {
            coverPaths.add(saveFile);
        }

        ImageUtils.recycleBitmap(coverFrame);
        coverFrame = media_retriever.getFrameAtTime(6 * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            // Released once the last frame has been read. An exception from release is only
            // printed.
            media_retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveFile = String.format("%s/%s", target_path, ms + "~video_cover_tmp_3.jpg");

        if (BitmapUtils.saveJpeg(coverFrame, saveFile, 90)) {
            coverPaths.add(saveFile);
        }

        // 显示封面
        List<TypeData> coverItems = new ArrayList<>();

        for (String coverPath : coverPaths) {
            // Type 1 items carry the cover file path as data, which the selection callback casts
            // back to String.
            coverItems.add(new TypeData(1, coverPath, null));
        }

        coverAdapter.clear();
        coverAdapter.appendItems(coverItems);
    }

    /**
     * 提交视频
     */
    protected void submit() {
        // The checks run in order: text (only when shown), a loaded video, a finished compression,
        // then a chosen cover. The first failure shows a toast and stops.
        String content = "";

        if (showContent) {
            content = edtContent.getText().toString().trim();

            if (CommonUtils.isEmpty(content)) {
                Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();

                return;
            }
        }

        if (videoThumb == null) {
            Toast.makeText(activity, "请选择视频", Toast.LENGTH_SHORT).show();

            return;
        }

        // The tag holds the compressed output, set only when transcoding ended with the bar at
        // 100.
        String videoUrl = (String)imageVideoSelect.getTag();
        if (CommonUtils.isEmpty(videoUrl)) {
            // A path in imgStop's tag marks a cancelled run, so compression restarts. Either way
            // the tag is cleared and the user is asked to wait.
            String videoPathTmp = (String)imgStop.getTag();
            if (!CommonUtils.isEmpty(videoPathTmp)) {
                startTranscode(videoPath);
            }

            imgStop.setTag(null);

            Toast.makeText(activity, "请等待视频处理完成", Toast.LENGTH_SHORT).show();

            return;
        }

        if (CommonUtils.isEmpty(coverPath)) {
            Toast.makeText(activity, "请选择封面", Toast.LENGTH_SHORT).show();

            return;
        }

        if (listener != null) {
            listener.onSubmit(this, content, videoUrl, coverPath);
        }
    }

    /**
     * [操作]取消
     */
    protected void stopTranscode() {
        if (transcoder != null) {
            transcoder.stop();
        }

        // The view reset is posted 100 ms after stop is requested, rather than done at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetVideo();
            }
        }, 100);
    }

    /**
     * [操作]选择视频
     */
    protected void pickVideo() {
        if (listener != null) {
            listener.onPickVideo();
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // Overrides Dialog.cancel without dismissing, so a back press or the cancel button only
        // notifies the listener.
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    /**
     * 初始化视图
     */
    protected boolean initViews() {
        // 提示
        if (!CommonUtils.isEmpty(notice)) {
            // The notice replaces the layout's text only when it is not empty.
            txtNotices.setText(notice);
        }

        // 文字内容
        viewContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
        edtContent.setText("");

        // 视频选择
        imageVideoSelect.setTag("");

        // 视频压缩
        progressBar.setVisibility(View.INVISIBLE);
        imgStop.setVisibility(View.INVISIBLE);
        txtStatus.setText("");

        // 视频封面
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);

        // Covers are shown three per row.
        recyclerView.setLayoutManager(layoutManager);

        coverAdapter = new TypeDataAdapter2(activity, true, new TypeDataAdapter2.OnItemSelectListener() {
            @Override
            public void onItemSelected(TypeData data) {
                // The item's data is its file path, and this is the only place coverPath gets a
                // selected value.
                coverPath = (String)data.getData();
            }
        });

        recyclerView.setAdapter(coverAdapter);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return true;
    }

    /**
     * 监听事件
     */
    protected boolean bindListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        imageVideoSelect.setOnClickListener(this);
        imgStop.setOnClickListener(this);

        if (transcoder != null) {
            transcoder.release();

            transcoder = null;
        }

        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View sender){
        if (ClickThrottle.isFastClick()) return;

        switch (sender.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;

            case R.id.btnOk:
                submit();
                break;

            case R.id.image_video_select:
                pickVideo();
                break;

            case R.id.img_stop:
                stopTranscode();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and releases the transcoder, then drops pending posts, including queued transcoder
        // callbacks and a pending reset, before recycling both bitmaps.
        if (transcoder != null) {
            transcoder.stop();
            transcoder.release();
            transcoder = null;
        }
        handler.removeCallbacksAndMessages(null);

        ImageUtils.recycleBitmap(videoThumb);
        videoThumb = null;

        ImageUtils.recycleBitmap(coverFrame);
        coverFrame = null;
    }


    protected void startTranscode(final String path) {
        // The bar starts at 0 of 100, and the success callback compares it with 100 to decide
        // whether the run finished.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        if (transcoder != null){
            transcoder.release();

            transcoder = null;
        }

        transcoder = new VideoTranscode(activity, new ItransStatus() {
            @Override
            public void onProgressUpdate(final int progress) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stop button appears only once progress has been reported.
                        imgStop.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                        txtStatus.setText("正在压缩");

                        Log.e("+++test", "进度 = " + progress);
                    }
                });
            }

            @Override
            public void onTransFailed(final int error_code) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure resets the whole selection, so the video must be picked again.
                        resetVideo();
                        txtStatus.setText("压缩异常");

                        Log.e("+++test", "转码失败, 错误：" + error_code);

                        Toast.makeText(activity, String.format("压缩出现问题(错误码%d)，请稍后再试！", error_code), Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onTransSuccessed(final String path) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 进度未到 100 时视为已取消
                        if (100 == progressBar.getProgress()) {
                            // Storing the output path here is what lets submit get past its
                            // compression check.
                            imageVideoSelect.setTag(path);
                            imgStop.setVisibility(View.INVISIBLE);
                            imgStop.setTag(null);
                            txtStatus.setText("压缩完成");

                            Log.e("+++test", "完成");
                        } else {
                            imgStop.setVisibility(View.INVISIBLE);
                            imgStop.setTag(videoPath);
                            txtStatus.setText("压缩取消");

                            Log.e("+++test", "未完成");
                        }
                    }
                });
            }
        });

        transcoder.startTranscode(path);
    }
}
