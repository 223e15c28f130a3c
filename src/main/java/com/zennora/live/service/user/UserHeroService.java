/*
 * Retrofit API for user-hero records: save posts one record as the request body, list fetches
 * records for a uid, and get fetches one record by uid, game ID and hero ID.
 */
package com.zennora.live.service.user;

import com.tellatia.misc.EmptyPlaceholder;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserHeroService {

    @POST("/api/v1/userHero/")
    Call<EmptyPlaceholder> save(@Body EmptyPlaceholder UserHero);

    @GET("/api/v1/userHero/list/{uid}")
    Call<List<EmptyPlaceholder>> list(@Path("uid") String uid
    );

    @GET("/api/v1/userHero/get/{uid}/{gameId}/{heroId}")
    Call<EmptyPlaceholder> get(@Path("uid") String uid, @Path("gameId") String gameId, @Path("heroId") String heroId
    );

}
