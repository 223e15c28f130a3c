/*
 * Declares the Retrofit client for user records under /api/v1/user: profile, configs, games,
 * linked platforms, presence states, social links and friends. Reads return single records, lists,
 * or cursor pages that take a size and a pageable string; updates PUT a Map<String, String> of
 * fields. The overloads of update, cursor and cursorSocialRecord differ in their path segments, so
 * each one hits its own URL.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.internal.DiscernUserInfo;
import com.tellatia.entity.timeline.UserState;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserConfig;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.entity.user.UserProfile;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.entity.user.UserSocialRecord;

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

public interface UserService {
    /**
     * The trailing slash is part of the path, so this GET and the PUT update below share
     * /api/v1/user/ and differ only by method.
     */
    @GET("/api/v1/user/")
    Call<User> get();

    /**
     * userId is a String, so it is URL-encoded as given; a slash inside it is sent encoded, not as
     * an extra segment.
     */
    @GET("/api/v1/user/{userId}")
    Call<User> getUserInfo(@Path("userId") String userId);

    /**
     * Returns Call<Void>, so the updated User is not handed back here; get reads it again.
     */
    @PUT("/api/v1/user/")
    Call<Void> update(@Body Map<String, String> user);

    @PUT("/api/v1/user/device")
    Call<Device> putPushId(@Body Map<String, String> paras);


    @GET("/api/v1/user/profile/")
    Call<UserProfile> getProfile();

    @GET("/api/v1/user/userConfig/list")
    Call<List<UserConfig>> listConfig();

    /**
     * The whole config list is sent as the body, and a list comes back.
     */
    @POST("/api/v1/user/userConfig/")
    Call<List<UserConfig>> saveConfig(@Body List<UserConfig> userConfig);


    /**
     * Configs are removed by a String position segment, not by an id.
     */
    @DELETE("/api/v1/user/userConfig/{position}")
    Call<Void> deleteConfig(@Path("position") String position);


    @GET("/api/v1/user/game/list")
    Call<List<UserGame>> listGame();

    @GET("/api/v1/user/game/{gameId}")
    Call<UserGame> getUserGame(@Path("gameId")int gameId);

    @POST("/api/v1/user/game")
    Call<UserGame> saveGame(@Body UserGame game);

    @PUT("/api/v1/user/game/{gameId}")
    Call<UserGame> updateUserGame(@Path("gameId")int gameId, @Body Map<String, String> game);

    @GET("/api/v1/user/userPlatform/list")
    Call<List<UserPlatform>> listUserPlatform();

    @GET("/api/v1/user/userPlatform/get/{platformId}")
    Call<UserPlatform> getUserPlatform(@Path("platformId")int platformId);

    @GET("/api/v1/user/userPlatform/cursor/{state}")
    Call<CursorPage<DataFeed<UserPlatform,User>>> cursorUserPlatform(@Path("state")int state,
                                                                     @Query("size")int size,
                                                                     @Query("pageable")String pageable);


    /**
     * Replies with a Boolean; platformUserId is a String path segment and is URL-encoded.
     */
    @GET("/api/v1/user/userPlatform/check/{platformId}/{platformUserId}")
    Call<Boolean> checkUserPlatformExist(@Path("platformId")int platformId,
                                         @Path("platformUserId")String platformUserId);

    /**
     * This path sits under /api/v1/verify, not /api/v1/user, the same prefix VerifyService uses.
     */
    @GET("/api/v1/verify/profile/check/{phone}")
    Call<Boolean> checkUserProfileExist(@Path("phone")String phone);

    @POST("/api/v1/user/userPlatform/")
    Call<UserPlatform> saveUserPlatform(@Body UserPlatform userPlatform);

    /**
     * This update PUTs to /userPlatform/{uid}/{platformId} and returns the UserPlatform, while the
     * no-argument-path update PUTs to /api/v1/user/ and returns nothing.
     */
    @PUT("/api/v1/user/userPlatform/{uid}/{platformId}")
    Call<UserPlatform> update(@Path("uid") long uid, @Path("platformId")int platformId, @Body Map<String, String> userPlatform);

    @GET("/api/v1/user/cursorByCode")
    Call<CursorPage<User>> listByInviteCode(@Query("size") int size,
                                            @Query("pageable") String pageable);

    @GET("/api/v1/user/gm")
    Call<User> getGm();

    /**
     * Three cursor overloads pick their URL by argument list: a gender string gives
     * /state/cursor/{gender}, two doubles give /state/cursor/{x}/{y}/, and size with pageable
     * alone gives /state/cursor.
     */
    @GET("/api/v1/user/state/cursor/{gender}")
    Call<CursorPage<DataFeed<UserState,User>>> cursor(@Path("gender") String gender,
                                                      @Query("size") int size,
                                                      @Query("pageable") String pageable);

    /**
     * The doubles are written with toString, e.g. x 1.5 and y 2.25 give /state/cursor/1.5/2.25/,
     * and the trailing slash is kept.
     */
    @GET("/api/v1/user/state/cursor/{x}/{y}/")
    Call<CursorPage<DataFeed<UserState,User>>> cursor(@Path("x") double x,
                                                      @Path("y") double y,
                                                      @Query("size") int size,
                                                      @Query("pageable") String pageable);

    @GET("/api/v1/user/state/cursor")
    Call<CursorPage<DataFeed<UserState,User>>> cursor(@Query("size") int size,
                                                      @Query("pageable") String pageable);

    @GET("/api/v1/user/state")
    Call<UserState> getState();



    @GET("/api/v1/user/userSocialRecord/cursor")
    Call<CursorPage<UserSocialRecord>> cursorSocialRecord(@Query("size") int size,
                                                      @Query("pageable") String pageable);

    @GET("/api/v1/user/userSocialRecord/cursor/{targetId}")
    Call<CursorPage<UserSocialRecord>> cursorSocialRecord(@Path("targetId") long targetId,
                                                          @Query("size") int size,
                                                          @Query("pageable") String pageable);

    /**
     * The long varargs uids becomes a repeated query parameter, e.g. type 1 with uids 7 and 9
     * gives /social/1?uids=7&uids=9.
     */
    @GET("/api/v1/user/social/{type}")
    Call<List<UserSocial>> createBatchSocial( @Path("type") int type, @Query("uids") long... uids);

    /**
     * cursorFollowed and cursorSocialTarget take the same arguments and differ only by path:
     * byTarget/{uid}/{type} here and byUser/{uid}/{type} below.
     */
    @GET("/api/v1/user/social/byTarget/{uid}/{type}")
    Call<CursorPage<DataFeed<UserSocial,User>>> cursorFollowed(@Path("uid") long uid,
                                                               @Path("type") int type,
                                                               @Query("size") int size,
                                                               @Query("pageable") String pageable);


    @GET("/api/v1/user/social/byUser/{uid}/{type}")
    Call<CursorPage<DataFeed<UserSocial,User>>> cursorSocialTarget(@Path("uid") long uid,
                                                                   @Path("type") int type,
                                                                   @Query("size") int size,
                                                                   @Query("pageable") String pageable);

    /**
     * A link is addressed by target id and type; the Call<Void> reply body is ignored.
     */
    @DELETE("/api/v1/user/social/{targetId}/{type}")
    Call<Void> deleteSocial(@Path("targetId") long targetId, @Path("type") int type);

    @POST("/api/v1/user/social")
    Call<UserSocial> createSocial(@Body UserSocial social);


    @GET("/api/v1/user/social/friend")
    Call<CursorPage<User>> cursorFriend(@Query("size") int size,
                                                  @Query("pageable") String pageable);

    /**
     * The location string fills a path segment, so it is URL-encoded.
     */
    @GET("/api/v1/user/cursorByLocation/{location}")
    Call<CursorPage<User>> pageTutorMember(@Path("location") String location,
                                           @Query("size") int size,
                                           @Query("pageable") String pageable);


    /**
     * POSTs a DiscernUserInfo body under the game path and replies with a UserGame.
     */
    @POST("/api/v1/user/game/discern/accept")
    Call<UserGame> acceptDiscern(@Body DiscernUserInfo discernUserInfo);


}
