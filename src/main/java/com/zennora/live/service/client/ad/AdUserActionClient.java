/*
 * Declares Retrofit calls to save an AdUserAction and to page through saved actions, each paired
 * with its User in a DataFeed.
 */
package com.zennora.live.service.client.ad;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.ad.AdUserAction;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdUserActionClient {
    @POST("/api/v1/adUserAction/")
    Call<AdUserAction> save(@Body AdUserAction adUserAction);

    @GET("/api/v1/adUserAction/cursor/{adId}")
    Call<CursorPage<DataFeed<AdUserAction, User>>> cursor(@Path("adId") String adId,
                                                @Query("size") int size,
                                                @Query("pageable") String  pageable);

    /**
     * The two cursor overloads fill the same URL slot after cursor/. Here it is an int position,
     * in the overload above a String adId, so the argument type picks the method.
     */
    @GET("/api/v1/adUserAction/cursor/{position}")
    Call<CursorPage<DataFeed<AdUserAction, User>>> cursor(@Path("position") int position,
                                               @Query("size") int size,
                                               @Query("pageable") String  pageable);
}
