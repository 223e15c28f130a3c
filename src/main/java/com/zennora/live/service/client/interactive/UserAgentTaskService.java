/*
 * Declares Retrofit calls to page UserAgentTask records with their User, fetch one task through
 * get, and save one task as the request body.
 */
package com.zennora.live.service.client.interactive;

import com.tellatia.entity.DataFeed;
import com.tellatia.entity.PageData;
import com.tellatia.entity.interactive.UserAgentTask;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserAgentTaskService {
    @GET("/api/v1/interactive/userAgentTask/page")
    Call<PageData<DataFeed<UserAgentTask, User>>> page(@Query("page") int page,
                                                       @Query("size") int size);

    /**
     * getMy sends no parameters, so nothing from this interface says which task the server
     * returns.
     */
    @GET("/api/v1/interactive/userAgentTask/get")
    Call<UserAgentTask> getMy();

    @POST("/api/v1/interactive/userAgentTask/")
    Call<UserAgentTask> save(@Body UserAgentTask userAgentTask);
}
