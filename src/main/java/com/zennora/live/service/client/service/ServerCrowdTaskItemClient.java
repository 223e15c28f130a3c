/*
 * Declares Retrofit calls for ServerCrowdTaskItem records: adding one for a task id and int
 * medium, paging a task's items with their User, and paging CrowdTaskResult records by user, with
 * or without a state segment.
 */
package com.zennora.live.service.client.service;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.serve.CrowdTaskResult;
import com.tellatia.entity.serve.ServerCrowdTaskItem;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServerCrowdTaskItemClient {

    /**
     * add uses GET, so the task id and medium travel only in the URL and no request body is sent.
     */
    @GET("/api/v1/server/serverCrowdTaskItem/add/{taskId}/{medium}")
    Call<ServerCrowdTaskItem> add(@Path("taskId") String taskId,
                                  @Path("medium") int medium);

    @GET("/api/v1/server/serverCrowdTaskItem/cursor/{taskId}")
    Call<CursorPage<DataFeed<ServerCrowdTaskItem, User>>> cursor(
            @Path("taskId") String taskId,
            @Query("size") int size,
            @Query("pageable") String pageable);

    @GET("/api/v1/server/serverCrowdTaskItem/cursorByUser/{state}")
    Call<CursorPage<CrowdTaskResult>> cursorByUser(
            @Path("state") int state,
            @Query("size") int size,
            @Query("pageable") String pageable);

    /**
     * This is the same path as the state variant above, minus the state segment. Retrofit picks
     * between the two overloads by argument count.
     */
    @GET("/api/v1/server/serverCrowdTaskItem/cursorByUser")
    Call<CursorPage<CrowdTaskResult>> cursorByUser(
            @Query("size") int size,
            @Query("pageable") String pageable);

}
