/*
 * Declares one Retrofit GET that fetches a TribeWeal for a numeric tribe uid placed in the path.
 */
package com.zennora.live.service.tribe;

import com.tellatia.entity.tribe.TribeWeal;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TribeWealClient {

    @GET("/api/v1/tribe/weal/{tribeUid}")
    Call<TribeWeal> get(@Path("tribeUid") long tribeUid);
}
