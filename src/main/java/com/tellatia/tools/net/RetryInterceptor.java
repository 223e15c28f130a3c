package com.tellatia.tools.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again, up to maxRetries more times, while it fails with an I/O error or an
 * unsuccessful status. The last response (or error) is what the caller gets.
 */
public class RetryInterceptor implements Interceptor {

    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        for (int retry = 0; ; retry++) {
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                if (retry >= maxRetries) {
                    throw e;
                }
                continue;
            }
            if (response.isSuccessful() || retry >= maxRetries) {
                return response;
            }
            response.close();
        }
    }
}
