/*
 * Declares Retrofit calls for tribe actions: save a TribeAction body, and page one tribe's
 * actions, each paired with a User, through a CursorPage driven by size and an opaque pageable
 * string.
 */
package com.zennora.live.service.tribe;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.TribeAction;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TribeActionClient {
    @POST("/api/v1/tribe/tribeAction/")
    Call<TribeAction> save(@Body TribeAction tribe);

    @GET("/api/v1/tribe/tribeAction/cursor/{tribeId}")
    Call<CursorPage<DataFeed<TribeAction, User>>> cursor(@Path("tribeId") String tribeId, @Query("size") int size, @Query("pageable") String pageable);
}
