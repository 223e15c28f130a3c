/*
 * Declares one Retrofit call that lists base items for a view position.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.app.BaseItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BaseDataService {

    @GET("/api/v1/base/view/{position}")
    Call<List<BaseItem>> listBaseItem(@Path("position") int type);
}
