/*
 * Declares Retrofit calls for ServerCrowdTask records: updating one from a string map, deleting
 * one, creating one from either a full task or a CrowdTaskDefine, and paging an agent's tasks.
 * Paging can filter by one state, by several states, or by several types with an optional single
 * state. Each call only builds a request, and nothing is sent until the Call is executed or
 * enqueued.
 */
package com.zennora.live.service.client.service;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.serve.CrowdTaskDefine;
import com.tellatia.entity.serve.ServerCrowdTask;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServerCrowdTaskClient {

    @PUT("/api/v1/agentServe/serverCrowdTask/{id}")
    Call<ServerCrowdTask> update(@Path("id") String id,
                                 @Body Map<String, String> update);

    @DELETE("/api/v1/agentServe/serverCrowdTask/{id}")
    Call<Void> delete(@Path("id") String id);

    /**
     * The two create overloads post to different paths, and the compile-time type of the body
     * picks which one is called.
     */
    @POST("/api/v1/agentServe/serverCrowdTask/")
    Call<ServerCrowdTask> create(@Body ServerCrowdTask serverCrowdTask);

    @POST("/api/v1/agentServe/serverCrowdTask/create")
    Call<ServerCrowdTask> create(@Body CrowdTaskDefine crowdTaskDefine);

    /**
     * In this variant agentUid comes before state in the path.
     */
    @GET("/api/v1/agentServe/serverCrowdTask/cursor/{agentUid}/{state}")
    Call<CursorPage<ServerCrowdTask>> cursor(@Path("agentUid") long agentUid,
                                             @Path("state") int state,
                                             @Query("size") int size,
                                             @Query("pageable") String pageable);

    @GET("/api/v1/agentServe/serverCrowdTask/cursor/{agentUid}")
    Call<CursorPage<ServerCrowdTask>> cursor(@Path("agentUid") long agentUid,
                                             @Query("size") int size,
                                             @Query("pageable") String pageable);

    /**
     * Retrofit repeats the state query parameter once per varargs element, so states 1 and 2 give
     * state=1&state=2. If no states are passed, no state parameter is sent at all.
     */
    @GET("/api/v1/agentServe/serverCrowdTask/cursorMultiState/{agentUid}")
    Call<CursorPage<ServerCrowdTask>> cursorMultiState(@Path("agentUid") long agentUid,
                                                       @Query("size") int size,
                                                       @Query("pageable") String pageable,
                                                       @Query("state") int... states);

    /**
     * The types are expanded the same way as states in cursorMultiState, one type parameter per
     * element.
     */
    @GET("/api/v1/agentServe/serverCrowdTask/cursorMultiType/{agentUid}")
    Call<CursorPage<ServerCrowdTask>> cursorMultiType(@Path("agentUid") long agentUid,
                                                      @Query("size") int size,
                                                      @Query("pageable") String pageable,
                                                      @Query("type") int... types);

    /**
     * Here state is the first path segment and agentUid follows, the reverse of the order in
     * cursor(agentUid, state, ...). Only the type values are repeated as query parameters.
     */
    @GET("/api/v1/agentServe/serverCrowdTask/cursorMultiType/{state}/{agentUid}")
    Call<CursorPage<ServerCrowdTask>> cursorMultiType(@Path("state") int state,
                                                      @Path("agentUid") long agentUid,
                                                      @Query("size") int size,
                                                      @Query("pageable") String pageable,
                                                      @Query("type") int... type);

}
