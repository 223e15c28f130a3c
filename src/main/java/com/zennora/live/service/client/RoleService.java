/*
 * Declares the Retrofit client for role records under /api/v1/role: agents, user armies, armies,
 * playmates, agent leaders and plain user roles. Each method only describes a request and returns
 * a Call that sends nothing until executed or enqueued, and a Call runs only once. Lists come as
 * cursor pages that take a size and a pageable string and return a CursorPage, mostly of DataFeed
 * entries paired with User. Updates PUT a Map<String, String> of fields to a URL keyed by uid,
 * while saves POST the whole entity.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.user.AgentLeader;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserRole;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RoleService {

    @GET("/api/v1/role/agent")
    Call<UserAgent> getUserAgent();

    @GET("/api/v1/role/agent/{uid}")
    Call<DataFeed<UserAgent, User>> getAgnetByUser(@Path("uid") long uid);

    /**
     * The int state is a path segment, so each state has its own URL, e.g. state 1 requests
     * /api/v1/role/agent/cursor/1; a null pageable is dropped from the query string.
     */
    @GET("/api/v1/role/agent/cursor/{state}")
    Call<CursorPage<DataFeed<UserAgent,User>>> cursorUserAgent(@Path("state")int state,
                                                               @Query("size")int size,
                                                               @Query("pageable")String pageable);

    /**
     * The boolean named living fills the {interactive} segment as "true" or "false"; regionId and
     * channelId are boxed so that passing null leaves them out of the query.
     */
    @GET("/api/v1/role/agent/cursorInteractive/{interactive}")
    Call<CursorPage<DataFeed<UserAgent,User>>> cursorByInteractive(@Path("interactive")boolean living,
                                                                   @Query("regionId") Integer regionId,
                                                                   @Query("channelId") Integer channelId,
                                                                   @Query("size")int size,
                                                                   @Query("pageable")String pageable);
    @GET("/api/v1/role/agent/cursorLiving/{living}")
    Call<CursorPage<DataFeed<UserAgent,User>>> cursorByLiving(@Path("living")boolean living,
                                                              @Query("size")int size,
                                                              @Query("pageable")String pageable);

    /**
     * 创建代练信息
     */
    @GET("/api/v1/role/agent/create/{code}")
    Call<UserAgent> createAgent(@Path("code") String ucode);

    /**
     * The map holds only the fields to change and becomes the request body through the converter
     * set on the Retrofit instance; the agent is picked by the uid in the path.
     */
    @PUT("/api/v1/role/agent/{uid}")
    Call<UserAgent> updateUserAgent(@Path("uid") long uid, @Body Map<String, String> userAgent);


    @POST("/api/v1/role/agent/")
    Call<UserAgent> saveAgent(@Body UserAgent UserRole);

    @POST("/api/v1/role/userArmy/")
    Call<UserArmy> saveUserArmy(@Body UserArmy UserRole);

    @PUT("/api/v1/role/userArmy/{uid}")
    Call<UserArmy> update(@Path("uid") long uid, @Body Map<String, String> content);

    /**
     * One of two cursorUserArmy overloads: this one adds a state segment, giving
     * /cursor/{armyUid}/{state}, while the other stops at /cursor/{armyUid}.
     */
    @GET("/api/v1/role/userArmy/cursor/{armyUid}/{state}")
    Call<CursorPage<DataFeed<UserArmy,User>>> cursorUserArmy(@Path("armyUid")long armyUid,
                                                             @Path("state")int state,
                                                             @Query("size")int size,
                                                             @Query("pageable")String pageable);

    @GET("/api/v1/role/userArmy/cursor/{armyUid}")
    Call<CursorPage<DataFeed<UserArmy,User>>> cursorUserArmy(@Path("armyUid")long armyUid,
                                                             @Query("size")int size,
                                                             @Query("pageable")String pageable);

    @GET("/api/v1/role/userArmy/get")
    Call<UserArmy> getUserArmy();

    @GET("/api/v1/role/army/cursor")
    Call<CursorPage<DataFeed<Army,User>>> cursorArmy(@Query("size")int size,
                                                     @Query("pageable")String pageable);

    @POST("/api/v1/role/army/")
    Call<Army> saveArmy(@Body Army army);

    @GET("/api/v1/role/army/get/recommend")
    Call<DataFeed<Army,User>> getRecommendArmy();

    @GET("/api/v1/role/army/get/{uid}")
    Call<Army> getArmy(@Path("uid")long uid);

    @POST("/api/v1/role/playmate/")
    Call<Playmate> savePlaymate(@Body Playmate playmate);

    /**
     * Both uid and gameId are path segments, so the same uid with another gameId addresses a
     * different playmate URL.
     */
    @PUT("/api/v1/role/playmate/{uid}/{gameId}")
    Call<Playmate> updatePlaymate(@Path("uid")long uid,@Path("gameId") int gameId, @Body Map<String, String> content);


    @GET("/api/v1/role/playmate/get/{uid}/{gameId}")
    Call<DataFeed<Playmate,User>> getPlaymate(@Path("uid")long uid, @Path("gameId") int gameId);

    @GET("/api/v1/role/playmate/list")
    Call<List<Playmate>> listPlaymate();

    @GET("/api/v1/role/agentLeader/get")
    Call<AgentLeader> getAgentLeader();

    @GET("/api/v1/role/agentLeader/submit")
    Call<AgentLeader> submitAgentLeader();

    @PUT("/api/v1/role/agentLeader/{uid}")
    Call<AgentLeader> updateAgentLeader(@Path("uid") long uid, @Body Map<String, String> userAgent);

    @GET("/api/v1/role/agentLeader/cursor/{state}")
    Call<CursorPage<DataFeed<AgentLeader,User>>> cursorAgnetLeader(@Path("state")int state,
                                                                    @Query("size")int size,
                                                                    @Query("pageable")String pageable);
    @POST("/api/v1/role/")
    Call<UserRole> save(@Body UserRole UserRole);

    @POST("/api/v1/role/appoint")
    Call<UserRole> appointRole(@Body UserRole UserRole);

    /**
     * Returns Call<Void>, so any reply body is ignored and only the status tells the outcome.
     */
    @DELETE("/api/v1/role/{uid}/{role}")
    Call<Void> delete(@Path("uid") long targetId, @Path("role") int role);

    /**
     * The int appid fills the segment after /api/v1/role/, e.g. 3 gives /api/v1/role/3; this URL
     * shape matches neither the POST save nor the two-segment DELETE.
     */
    @GET("/api/v1/role/{appid}")
    Call<UserRole> getRole(@Path("appid") int appid);

    @GET("/api/v1/role/find/{role}")
    Call<List<User>> listRole(@Path("role") int role);


    /**
     * Role and minimum level are both path segments, e.g. get(2, 10) requests
     * /api/v1/role/get/byMinLevel/2/10, and one User comes back.
     */
    @GET("/api/v1/role/get/byMinLevel/{role}/{level}")
    Call<User> get(@Path("role")int role, @Path("level") int minLevel);

    /**
     * The gameId overload puts an extra segment before state; the other requests
     * /playmate/cursor/{state}.
     */
    @GET("/api/v1/role/playmate/cursor/{gameId}/{state}")
    Call<CursorPage<DataFeed<Playmate,User>>> cursorPlaymate(@Path("gameId")int gameId,
                                                             @Path("state")int state,
                                                             @Query("size")int size,
                                                             @Query("pageable")String pageable);

    @GET("/api/v1/role/playmate/cursor/{state}")
    Call<CursorPage<DataFeed<Playmate,User>>> cursorPlaymate(@Path("state")int state,
                                                             @Query("size")int size,
                                                             @Query("pageable")String pageable);

    /**
     * Retrofit expands the int varargs into one repeated query parameter per value, e.g.
     * findByRoles(5, 1, 2) gives ?count=5&roles=1&roles=2; with no roles, only count is sent.
     */
    @GET("/api/v1/role/find/roles")
    Call<List<User>> findByRoles(@Query("count")int count, @Query("roles")int...roles);

    /**
     * This cursor returns bare User objects, not DataFeed pairs.
     */
    @GET("/api/v1/role/find/byEndue/{role}")
    Call<CursorPage<User>> listByEndue(@Path("role")int role,
                                       @Query("size")int size,
                                       @Query("pageable")String pageable);

}
