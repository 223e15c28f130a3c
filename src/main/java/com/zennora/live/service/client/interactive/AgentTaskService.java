/*
 * Declares Retrofit calls that list AgentTask records for an int position path segment and save
 * one AgentTask sent as the request body.
 */
package com.zennora.live.service.client.interactive;

import com.tellatia.entity.interactive.AgentTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AgentTaskService {

    @GET("/api/v1/interactive/agentTask/list/{position}")
    Call<List<AgentTask>> list(@Path("position") int position);

    @POST("/api/v1/interactive/agentTask/")
    Call<AgentTask> save(@Body AgentTask agentTask);
}
