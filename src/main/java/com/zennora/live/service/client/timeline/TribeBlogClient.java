/*
 * Declares Retrofit calls for blog posts: create, read, update and delete by id, plus many
 * cursor-paged feed queries filtered by location, user, tribe, type and state. Each feed call
 * takes a page size and an opaque pageable string and returns a CursorPage of DataFeed pairs of
 * TribeBlog and User. No request is sent until the returned Call is executed or enqueued.
 */
package com.zennora.live.service.client.timeline;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.user.User;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TribeBlogClient {

    @POST("/api/v1/blog/")
    Call<TribeBlog> add(@Body TribeBlog tribeBlog);

    /**
     * Retrofit leaves a null pageable out of the query string entirely, so size 20 with null gives
     * /api/v1/blog/cursor?size=20.
     */
    @GET("/api/v1/blog/cursor")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursor(@Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/blog/cursor/following")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorFollowing(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * The doubles are written into the path in their string form, so latitude 31.2 and longitude
     * 121.5 give /api/v1/blog/cursor/31.2/121.5/ ahead of the query.
     */
    @GET("/api/v1/blog/cursor/{x}/{y}/")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursor(
            @Path("x") double latitude, @Path("y") double longitude,
            @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/blog/cursor/{uid}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursor(@Path("uid") long uid, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * Retrofit repeats the type parameter once per array element: size 20, null pageable and types
     * 1 and 3 give ?size=20&type=1&type=3, and an empty array adds no type parameter.
     */
    @GET("/api/v1/blog/cursor/multiType")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByMultiType(@Query("size") int size, @Query("pageable") String pageable, @Query("type") int... types);

    /**
     * Path segments are bound by name, not by argument order, so state 2 and uid 7 produce
     * /cursorByUser/multiType/7/2.
     */
    @GET("/api/v1/blog/cursorByUser/multiType/{uid}/{state}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByUser(@Path("state") int state, @Path("uid") long uid, @Query("size") int size, @Query("pageable") String pageable, @Query("type") int... types);

    @GET("/api/v1/blog/cursor/multiType/{tribeId}/{state}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByMultiType(@Path("tribeId") String tribeId, @Path("state") int state, @Query("size") int size, @Query("pageable") String pageable, @Query("type") int... types);

    @GET("/api/v1/blog/cursor/type/{type}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByType(@Path("type") int type, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * Arguments arrive as state, type, tribeId while the URL places type, then tribeId, then
     * state; the overload below has the same shape without the type segment.
     */
    @GET("/api/v1/blog/cursor/type/{type}/tribe/{tribeId}/state/{state}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByTarget(
            @Path("state") int state, @Path("type") int type, @Path("tribeId") String tribeId,
            @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/blog/cursor/state/{state}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByState(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/blog/cursor/tribe/{tribeId}/state/{state}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByTarget(
            @Path("state") int state, @Path("tribeId") String tribeId,
            @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/blog/cursor/user/{uid}/tribe/{tribeId}/state/{state}")
    Call<CursorPage<DataFeed<TribeBlog, User>>> cursorByUser(
            @Path("state") int state, @Path("uid") long uid, @Path("tribeId") String tribeId,
            @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/blog/{id}")
    Call<DataFeed<TribeBlog, User>> get(@Path("id") String id);

    /**
     * The string map goes out as the request body through the configured converter, while the id
     * in the path picks the post.
     */
    @PUT("/api/v1/blog/{id}")
    Call<TribeBlog> update(@Path("id") String id, @Body Map<String, String> values);

    @DELETE("/api/v1/blog/{id}")
    Call<Void> delete(@Path("id") String id);
}
