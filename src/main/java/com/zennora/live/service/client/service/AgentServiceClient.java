/*
 * Declares Retrofit calls for AgentService records: drawing one for a task with a PostAddress
 * body, updating fields from a string map, and paging records by playmate or by user. Either
 * paging variant can be narrowed by a state path segment. Paged results pair each AgentService
 * with a User in a DataFeed.
 */
package com.zennora.live.service.client.service;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.serve.AgentService;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.entity.user.User;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AgentServiceClient {

    @POST("/api/v1/agentServe/agentService/draw/{taskId}")
    Call<AgentService> draw(@Path("taskId") String taskId,
                            @Body PostAddress postAddress);

    /**
     * Every value in the update map must be a String, so the caller sends numbers as their text
     * form.
     */
    @PUT("/api/v1/agentServe/agentService/{id}")
    Call<AgentService> update(@Path("id") String id,
                              @Body Map<String, String> update);

    @GET("/api/v1/agentServe/agentService/cursorByPlaymate")
    Call<CursorPage<DataFeed<AgentService, User>>> cursorByPlaymate(
            @Query("size") int size,
            @Query("pageable") String pageable);

    /**
     * This adds an int state segment to the cursorByPlaymate path above and keeps the same size
     * and pageable query handling.
     */
    @GET("/api/v1/agentServe/agentService/cursorByPlaymate/{state}")
    Call<CursorPage<DataFeed<AgentService, User>>> cursorByPlaymate(
            @Path("state") int state,
            @Query("size") int size,
            @Query("pageable") String pageable);

    @GET("/api/v1/agentServe/agentService/cursorByUser")
    Call<CursorPage<DataFeed<AgentService, User>>> cursorByUser(
            @Query("size") int size,
            @Query("pageable") String pageable);

    /**
     * This works like the state variant of cursorByPlaymate, but on the cursorByUser path.
     */
    @GET("/api/v1/agentServe/agentService/cursorByUser/{state}")
    Call<CursorPage<DataFeed<AgentService, User>>> cursorByUser(
            @Path("state") int state,
            @Query("size") int size,
            @Query("pageable") String pageable);

}
