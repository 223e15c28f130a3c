// Stand-in for PLDroidShortVideo's PLMediaFile (not served): a video's properties, read with
// MediaMetadataRetriever.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public PLMediaFile(String path) {
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            // unreadable file: every property reads 0
        }
    }

    private int read(int key) {
        try {
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : (int) Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getVideoBitrate() {
        return read(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public int getVideoWidth() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public int getVideoRotation() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    /**
     * Reads the capture frame rate, which many files lack, giving 0 there; a stored 29.97 comes
     * back as 29.
     */
    public float getVideoFrameRate() {
        return read(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception e) {
            // already released
        }
    }
}
