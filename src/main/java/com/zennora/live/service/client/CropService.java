/*
 * Declares Retrofit endpoints for crops, crop games, game records and a crop leader. Each method
 * returns a Call that sends no request until it is executed or enqueued. Crops are created,
 * fetched by id, listed per record and updated.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.interactive.Crop;
import com.tellatia.entity.interactive.CropGame;
import com.tellatia.entity.interactive.CropGameRecord;
import com.tellatia.entity.interactive.CropLeader;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CropService {
    @POST("/api/v1/interactive/crop/")
    Call<Crop> createCrop(@Body Crop crop);

    @GET("/api/v1/interactive/crop/get/{id}")
    Call<Crop> get(@Path("id") String id);

    @GET("/api/v1/interactive/crop/list/{recordId}")
    Call<List<Crop>> list(@Path("recordId") String recordId);

    /**
     * Changes a crop's membership through a GET whose crop id, action code and user id are all
     * path segments, so the update carries no body.
     */
    @GET("/api/v1/interactive/crop/update/{id}/{action}/{uid}")
    Call<Crop> updateMember(@Path("id") String id, @Path("action") int action, @Path("uid") long uid);

    @GET("/api/v1/interactive/cropGame/list")
    Call<List<CropGame>> listGame();

    @POST("/api/v1/interactive/cropGameRecord/")
    Call<CropGameRecord> saveRecord(@Body CropGameRecord record);

    @POST("/api/v1/interactive/cropLeader/")
    Call<CropLeader> createLeader(@Body CropLeader leader);

    @GET("/api/v1/interactive/cropLeader/get")
    Call<CropLeader> getLeader();
}
