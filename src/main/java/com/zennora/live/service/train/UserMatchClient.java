/*
 * Declares Retrofit calls for user matches: one records a match toward a target user with a state,
 * and two page through MatchTdo results by state, one under cursorByUser and one under
 * cursorByTarget.
 */
package com.zennora.live.service.train;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.train.MatchTdo;
import com.tellatia.entity.train.UserMatch;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserMatchClient {

    /**
     * A GET with both values in the path, so target 42 and state 1 give
     * /api/v1/userMatch/match/42/1.
     */
    @GET("/api/v1/userMatch/match/{targetUid}/{state}")
    Call<UserMatch> add(@Path("targetUid") long targetUid, @Path("state") int state);

    @GET("/api/v1/userMatch/cursorByUser/{state}")
    Call<CursorPage<MatchTdo>> cursorByUser(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/userMatch/cursorByTarget/{state}")
    Call<CursorPage<MatchTdo>> cursorByTarget(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

}
