/*
 * Performs a blocking GET with one shared OkHttp client and returns the whole body as text,
 * whatever the status code.
 */
package com.tellatia.base.net;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

    private static OkHttpClient client = new OkHttpClient();

    /**
     * 获取
     *
     * @param url String
     * @return 响应内容
     * @throws Exception
     */
    public static String fetch(String url) throws Exception {

        Request request = new Request.Builder().url(url).build();
        // execute blocks the calling thread until the response arrives.
        Response response = client.newCall(request).execute();

        return response.body().string();
    }

}
