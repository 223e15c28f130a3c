/*
 * Declares Retrofit calls for ads: creating one, reading one paired with its User in a DataFeed,
 * applying an update map, and paging or listing ads. Each method only builds a Call, and no
 * request is sent until the caller executes or enqueues it.
 */
package com.zennora.live.service.client.ad;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.user.User;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdClient {

    @POST("/api/v1/ad/")
    Call<Ad> save(@Body Ad ad);

    @GET("/api/v1/ad/get/{id}")
    Call<DataFeed<Ad, User>> get(@Path("id") String id);

    /**
     * The map becomes the request body, so only the keys it holds reach the server for the ad
     * named by id.
     */
    @PUT("/api/v1/ad/{id}")
    Call<Ad> update(@Path("id") String id,
                    @Body Map<String, String> update);

    @GET("/api/v1/ad/cursor/{uid}/{state}/{position}")
    Call<CursorPage<DataFeed<Ad, User>>> cursor(@Path("uid") long uid,
                                                @Path("state") int state,
                                                @Path("position") int position,
                                                @Query("size") int size,
                                                @Query("pageable") String pageable);

    /**
     * This is the state-filtered cursor above without the state segment. Retrofit tells the two
     * overloads apart by their parameter lists.
     */
    @GET("/api/v1/ad/cursor/{uid}/{position}")
    Call<CursorPage<DataFeed<Ad, User>>> cursor(@Path("uid") long uid,
                                                @Path("position") int position,
                                                @Query("size") int size,
                                                @Query("pageable") String pageable);

    /**
     * This is a POST with no body, so state and position travel only as path segments.
     */
    @POST("/api/v1/ad/list/{state}/{position}")
    Call<List<Ad>> list(@Path("state") int state,
                        @Path("position") int position);
}
