// Stand-in for PLDroidShortVideo's PLShortVideoTranscoder (not served): "transcodes" by copying
// the source file to the destination on a worker thread, reporting progress (0..1), then the
// output path; cancelTranscode stops it and reports the cancel.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    public static final int ERROR_IO = -1;
    private final String src;
    private final String dst;
    private volatile boolean canceled;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    /**
     * Width, height, bitrate, rotation and reverse are ignored: the file is copied byte for byte,
     * where the library re-encodes the video to those settings.
     */
    public boolean transcode(int width, int height, int bitrate, int rotation, boolean reverse, final PLVideoSaveListener listener) {
        final File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        canceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = new File(dst);
                out.getParentFile().mkdirs();
                long total = Math.max(1, in.length());
                long done = 0;
                int percent = 0;
                byte[] buf = new byte[64 * 1024];
                try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        if (canceled) {
                            break;
                        }
                        os.write(buf, 0, n);
                        done += n;
                        if (done * 100 / total > percent) {
                            percent = (int) (done * 100 / total);
                            listener.onProgressUpdate((float) done / total);
                        }
                    }
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_IO);
                    return;
                }
                if (canceled) {
                    out.delete();
                    listener.onSaveVideoCanceled();
                } else {
                    listener.onSaveVideoSuccess(out.getPath());
                }
            }
        }, "PLShortVideoTranscoder").start();
        return true;
    }

    public void cancelTranscode() {
        canceled = true;
    }
}
