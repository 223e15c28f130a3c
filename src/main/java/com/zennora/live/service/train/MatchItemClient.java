/*
 * Declares Retrofit calls on a MatchItem: start, fetch, add a UserMatchMedia body, and remove
 * media by id, each returning the resulting MatchItem. removeMedia is a GET, so only its path
 * marks it as a removal.
 */
package com.zennora.live.service.train;

import com.tellatia.entity.train.MatchItem;
import com.tellatia.entity.train.UserMatchMedia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MatchItemClient {

    @GET("/api/v1/matchItem/start")
    Call<MatchItem> start();

    @GET("/api/v1/matchItem/get")
    Call<MatchItem> get();

    @PUT("/api/v1/matchItem/media/add")
    Call<MatchItem> addMedia(@Body UserMatchMedia matchMediaMap);

    @GET("/api/v1/matchItem/media/remove/{id}")
    Call<MatchItem> removeMedia(@Path("id") String id);

}
