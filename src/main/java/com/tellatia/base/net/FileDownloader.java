/*
 * Downloads a URL to a local file asynchronously with one shared OkHttp client, reporting
 * progress, success or failure through a DownloadListener. download enqueues the request, and
 * OkHttp then calls back on its own thread. There the body is streamed to the path in 2048-byte
 * chunks, and the listener is told the percentage after each chunk.
 */
package com.tellatia.base.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private static FileDownloader instance;

    private final OkHttpClient client;

    private FileDownloader() {
        client = new OkHttpClient();
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Returns at once. Every listener call happens later on an OkHttp callback thread, so a
     * listener that touches the UI must switch threads itself.
     */
    public void download(Context context, String url, final String path, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected response code " + response.code());
                    long total = response.body().contentLength();
                    File file = new File(path);
                    // FileOutputStream creates or truncates the file at path.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // With a total of 10000, the first 2048-byte chunk gives 20.48, which is
                        // passed on as 20. An unknown length, reported as -1, keeps reporting 0.
                        float progress = total > 0 ? sum * 1.0f / total * 100 : 0;
                        // 下载中
                        listener.onProgress((int) progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onSuccess();
                } catch (Exception e) {
                    // Any exception ends here, including one thrown by onProgress or onSuccess, so
                    // onFailure can follow an earlier onSuccess.
                    listener.onFailure();
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            }
        });
    }

    public interface DownloadListener {

        /**
         * Percentage of bytes written against the reported content length; 0 while none is
         * reported.
         */
        void onProgress(int i);

        void onFailure();

        void onSuccess();
    }

}
