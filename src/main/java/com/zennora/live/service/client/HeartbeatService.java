/*
 * A Retrofit client that reports the caller's integer client state as a path segment and receives
 * a Heartbeat back.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.heartbeat.Heartbeat;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HeartbeatService {
    @GET("/api/v1/heartbeat/{clientState}")
    Call<Heartbeat> onHeartbeat(@Path("clientState") int  clientState);
}
