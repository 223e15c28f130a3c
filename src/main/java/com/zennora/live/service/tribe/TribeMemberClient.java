/*
 * Declares Retrofit calls for tribe membership: save a TribeMember, delete by tribe id, a guard
 * action, four cursor-paged member listings, and MyTribeFeed lists with or without a numeric
 * filter. The paged calls share one signature of tribe id, page size and opaque pageable string,
 * and differ only in their path.
 */
package com.zennora.live.service.tribe;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.TribeMember;
import com.tellatia.entity.user.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TribeMemberClient {
    @POST("/api/v1/tribe/tribeMember/")
    Call<TribeMember> save(@Body TribeMember tribe);

    /**
     * Only the tribe id is sent and no user id appears in the request; the Void call carries no
     * response body.
     */
    @DELETE("/api/v1/tribe/tribeMember/{tribeId}")
    Call<Void> delete(@Path("tribeId") String tribeId);

    /**
     * A PUT with no request body; the response is the MyTribeFeed for that tribe.
     */
    @PUT("/api/v1/tribe/tribeMember/guard/{tribeId}")
    Call<MyTribeFeed> guardTribe(@Path("tribeId") String tribeId);

    /**
     * This plain cursor and the byPopularity, byDevote and byHonor variants take identical
     * arguments, so picking a listing means picking a method: cursorByHonor("t1", 20, null)
     * requests .../byHonor/t1?size=20.
     */
    @GET("/api/v1/tribe/tribeMember/cursor/{tribeId}")
    Call<CursorPage<DataFeed<TribeMember, User>>> cursor(@Path("tribeId") String tribeId, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/tribe/tribeMember/cursor/byPopularity/{tribeId}")
    Call<CursorPage<DataFeed<TribeMember, User>>> cursorByPopularity(@Path("tribeId") String tribeId, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/tribe/tribeMember/cursor/byDevote/{tribeId}")
    Call<CursorPage<DataFeed<TribeMember, User>>> cursorByDevote(@Path("tribeId") String tribeId, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/tribe/tribeMember/cursor/byHonor/{tribeId}")
    Call<CursorPage<DataFeed<TribeMember, User>>> cursorByHonor(@Path("tribeId") String tribeId, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/tribe/tribeMember/listMyTribeFeed")
    Call<List<MyTribeFeed>> listTribe();

    /**
     * The role argument fills the state path segment; the no-argument overload above leaves that
     * segment out.
     */
    @GET("/api/v1/tribe/tribeMember/listMyTribeFeed/{state}")
    Call<List<MyTribeFeed>> listTribe(@Path("state") int role);

}
