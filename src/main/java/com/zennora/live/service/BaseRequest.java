/*
 * Sends a Retrofit call asynchronously and relays its outcome to a ResponseListener, which may be
 * null.
 */
package com.zennora.live.service;

import com.zennora.live.service.base.ResponseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseRequest {

    public static <T> void send (Call<T> call, final ResponseListener listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit leaves body() null for non-2xx replies, so an HTTP error reaches onData
                // as null rather than onMessage.
                T data = response.body();
                if (listener != null) {
                    listener.onData(data);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                String msg = t.getMessage();
                if (listener != null) {
                    // Network and conversion failures pass a fixed text, not the throwable's
                    // message.
                    listener.onMessage("请求失败");
                }
            }
        });
    }
}
