/*
 * Declares Retrofit calls for worker jobs: reading the worker record, listing tasks for a worker
 * and ware pair, paging tasks by state, updating a task by id, and pulling one task. page takes a
 * numeric page and size and returns PageData, while cursorTask takes a size and a pageable string
 * and returns CursorPage.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.PageData;
import com.tellatia.entity.job.UserWorker;
import com.tellatia.entity.job.UserWorkerTask;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserWorkerService {

    @GET("/api/v1/job/worker/get")
    Call<UserWorker> getUserWork();

    @GET("/api/v1/job/task/list/{workerUid}/{wareUid}")
    Call<List<UserWorkerTask>> list(@Path("workerUid")long workerUid,
                                    @Path("wareUid")long wareUid);

    @GET("/api/v1/job/task/page/{state}")
    Call<PageData<UserWorkerTask>> page(@Path("state")int state,
                                        @Query("size") int size,
                                        @Query("page") int page);

    @GET("/api/v1/job/task/cursor/{state}")
    Call<CursorPage<UserWorkerTask>> cursorTask(@Path("state") int state,
                                                @Query("size") int size,
                                                @Query("pageable") String pageable);

    /**
     * The map carries the task fields to change; the task is addressed by its String id.
     */
    @PUT("/api/v1/job/task/{id}")
    Call<UserWorkerTask> updateUserTask(@Path("id") String id, @Body Map<String, String> task);

    @GET("/api/v1/job/task/pullOne")
    Call<UserWorkerTask> pullOne();
}
