/*
 * Transcodes a video file into a smaller copy written to Config.TRANSCODE_FILE_PATH.
 * startTranscode reads the source width, height and bitrate through PLMediaFile, picks a scale
 * factor and target bitrate from the longer side, and hands these to a new PLShortVideoTranscoder.
 * The transcoder's listener events are forwarded to the ItransStatus given at construction, unless
 * it is null. release and stop both cancel the held transcoder and drop it, and each call to
 * startTranscode replaces it.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.qiniu.pili.droid.shortvideo.utils.Config;
import com.qiniu.pili.droid.shortvideo.utils.RecordSettings;

/**
 * 本类用于转码 视频文件
 * mMediaFile 为七牛提供的 获取视频文件属性的类
 *
 * PLShortVideoTranscoder 为七牛的转码类
 *
 *  */
public class VideoTranscode {


    private PLMediaFile mMediaFile;
    private PLShortVideoTranscoder mShortVideoTranscoder;
    private static final String TAG = "VTS";



    Context contextMain = null;
    /**
     * May be null, in which case success and failure are only logged and progress is dropped.
     */
    ItransStatus trnasCode = null;

    public VideoTranscode(Context context,ItransStatus itrnasCode) {
        this.contextMain = context;
        this.trnasCode = itrnasCode;
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
        }

    }

    /**
     * Does nothing if no transcode was started or it was already cancelled.
     */
    public void release() {
        if (mShortVideoTranscoder != null) {
            mShortVideoTranscoder.cancelTranscode();
            mShortVideoTranscoder = null;
        }
    }


    /**
     * Returns what transcode reports when starting, while the finished path or error code arrives
     * later through the ItransStatus callbacks.
     */
    public boolean startTranscode(String filePath) {
        mShortVideoTranscoder = new PLShortVideoTranscoder(contextMain, filePath, Config.TRANSCODE_FILE_PATH);
        mMediaFile  = new PLMediaFile(filePath);

// 原视频码率
        int videoBitrate = mMediaFile.getVideoBitrate()/1000;
// 原视频宽度
        int videoWidth    = mMediaFile.getVideoWidth();
// 原视频高度
        int videoHeight   = mMediaFile.getVideoHeight();
// 原视频旋转角度
        int videoRotation = mMediaFile.getVideoRotation();

/**
 *
 * 按旋转角度得到的宽高，不参与后续的运算
 *
 * */

        int rotatedWidth;
        int rotatedHeight;
        if (videoRotation == 0 || videoRotation == 180) {
            rotatedWidth = mMediaFile.getVideoWidth();
            rotatedHeight = mMediaFile.getVideoHeight();
        } else {
            rotatedWidth = mMediaFile.getVideoHeight();
            rotatedHeight = mMediaFile.getVideoWidth();
        }


// 原视频帧率
        int videoFrameRate = (int) mMediaFile.getVideoFrameRate();
        // The media file is needed only for these properties, so it is released before transcoding
        // starts.
        mMediaFile.release();
        mMediaFile = null;


        // 以较长的边决定缩放比例和码率，超过1280时保留原视频码率
        int videoTrueSize = videoWidth < videoHeight ? videoHeight : videoWidth;
        int bitrate = videoBitrate;
        int bitRateRation = 1;
        // Example: 640x480 stays 640x480 at 500 kbps. 1280x720 becomes 640x360 at 800 kbps.
        // 1920x1080 becomes 960x540 but keeps its source bitrate.
        if (videoTrueSize <=640) {
            bitRateRation = 1;
            bitrate = 500;
        } else if(videoTrueSize >640 && videoTrueSize <=1280){
            bitRateRation = 2;
            bitrate = 800;
        }else{
            bitRateRation = 2;
        }


        // Integer division truncates odd sizes, so 1281/2 gives 640.
        int reWidth = videoWidth/bitRateRation;
        int reHeight = videoHeight/bitRateRation;

        /**
         *
         * 码率 bitrate 为 k 需要乘以1000 才是需要的bitrate
         * */

        bitrate = bitrate*1000;

        Log.i(TAG,"transinfo: w:"+reWidth+" h:"+reHeight+" bitrate:"+bitrate);


        /**
         *调用 transcode 方法开始视频的转码，转码的操作是异步操作，当转码完成后会通过 PLVideoSaveListener 进行回调。
         * @params saveListener 为需要开发者实现的监听器
         *
         * */

        boolean result = mShortVideoTranscoder.transcode(reWidth, reHeight, bitrate, RecordSettings.ROTATION_LEVEL_ARRAY[0], false, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String savedPath) {
                Log.i(TAG, "save success: " + savedPath);

                if(trnasCode!=null){
                    trnasCode.onTransSuccessed(savedPath);
                }
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                Log.i(TAG, "save failed: " + errorCode);

                if(trnasCode!=null){
                    trnasCode.onTransFailed(errorCode);
                }
            }

            @Override
            public void onSaveVideoCanceled() {

            }

            @Override
            public void onProgressUpdate(final float percentage) {

                if(trnasCode!=null){
                    // The listener value is multiplied by 100 and truncated toward zero, so 0.456
                    // is reported as 45.
                    trnasCode.onProgressUpdate((int) (percentage * 100));
                }
            }
        });

        return result;
    }


    /**
     * Same effect as release.
     */
    public void stop() {
        if (mShortVideoTranscoder != null) {
            mShortVideoTranscoder.cancelTranscode();
            mShortVideoTranscoder = null;
        }
    }


}
