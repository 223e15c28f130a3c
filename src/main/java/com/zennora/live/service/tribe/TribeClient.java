/*
 * Declares Retrofit calls for tribes: create a Tribe, update one by id from a string map, fetch
 * one as a MyTribeFeed, page all tribes, and fetch the listMy and recommend lists as DataFeed
 * pairs of Tribe and User.
 */
package com.zennora.live.service.tribe;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.Tribe;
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

public interface TribeClient {

    @POST("/api/v1/tribe/tribe/")
    Call<Tribe> save(@Body Tribe tribe);

    @PUT("/api/v1/tribe/tribe/{id}")
    Call<Tribe> update(@Path("id") String id, @Body Map<String, String> values);

    /**
     * Returns a MyTribeFeed from the getFeed path rather than a bare Tribe, unlike save and
     * update.
     */
    @GET("/api/v1/tribe/tribe/getFeed/{id}")
    Call<MyTribeFeed> get(@Path("id") String id);

    @GET("/api/v1/tribe/tribe/cursor")
    Call<CursorPage<DataFeed<Tribe, User>>> cursor(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * No parameters are sent here or in recommend, so each result depends only on what the server
     * takes from the request itself.
     */
    @GET("/api/v1/tribe/tribe/listMy")
    Call<List<DataFeed<Tribe, User>>> listMy();

    @GET("/api/v1/tribe/tribe/recommend")
    Call<List<DataFeed<Tribe, User>>> recommend();
}
