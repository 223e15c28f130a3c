/*
 * Declares Retrofit calls for user ranks: one fetches a single UserRank, the other pages rank
 * entries paired with User. Both put the int rank type into the URL path and send rankId as a
 * query parameter, and Retrofit leaves a null rankId or pageable out of the URL.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.internal.UserRank;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RankService {

    @GET("/api/v1/rank/get/{rankType}")
    Call<UserRank> getUserRank(@Path("rankType")int rankType,
                               @Query("rankId")String rankId);

    @GET("/api/v1/rank/cursor/{rankType}")
    Call<CursorPage<DataFeed<UserRank,User>>> cursorUserRank(@Path("rankType")int rankType,
                                                             @Query("rankId")String rankId,
                                                             @Query("size")int size,
                                                             @Query("pageable")String pageable);

}
