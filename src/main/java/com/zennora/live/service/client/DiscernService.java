/*
 * A Retrofit client that posts a DiscernInfo for submission and reads back a DiscernUserInfo
 * result.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.activity.DiscernInfo;
import com.tellatia.entity.internal.DiscernUserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DiscernService {
    @POST("/api/v1/discern/")
    Call<DiscernInfo> submitDiscern(@Body DiscernInfo info);

    /**
     * The target id and the discern type both go in the path, so no query or body is sent.
     */
    @GET("/api/v1/discern/result/{targetId}/{discernType}")
    Call<DiscernUserInfo> getDiscernResult(@Path("targetId") String targetId, @Path("discernType") int discernType);
}
