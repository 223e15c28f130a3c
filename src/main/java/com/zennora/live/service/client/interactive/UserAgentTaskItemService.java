/*
 * Declares Retrofit calls for UserAgentTaskItem records under one UserAgentTask id: paging them
 * with their User, and calling the accept and finish endpoints for that id.
 */
package com.zennora.live.service.client.interactive;

import com.tellatia.entity.DataFeed;
import com.tellatia.entity.PageData;
import com.tellatia.entity.interactive.UserAgentTaskItem;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserAgentTaskItemService {
    /**
     * This method sends page and size query parameters and returns PageData, not the size and
     * pageable pair with CursorPage used by the cursor clients.
     */
    @GET("/api/v1/interactive/userAgentTaskItem/page/{userAgentTaskId}")
    Call<PageData<DataFeed<UserAgentTaskItem, User>>> page(@Path("userAgentTaskId") String userAgentTaskId,
                                                           @Query("page") int page,
                                                           @Query("size") int size);

    @GET("/api/v1/interactive/userAgentTaskItem/accpet/{userAgentTaskId}")
    Call<UserAgentTaskItem> accept(@Path("userAgentTaskId") String userAgentTaskId);

    /**
     * Both the id and code go into the URL path and are percent-encoded there. A null for either
     * makes Retrofit fail while building the request.
     */
    @GET("/api/v1/interactive/userAgentTaskItem/finish/{userAgentTaskId}/{code}")
    Call<UserAgentTaskItem> finish(@Path("userAgentTaskId") String userAgentTaskId,
                                   @Path("code") String code);
}
