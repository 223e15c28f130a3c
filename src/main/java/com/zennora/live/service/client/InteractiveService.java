/*
 * Declares the Retrofit HTTP client for the interactive backend. It covers fan tasks, invite
 * codes, crowd tasks and items, crowd targets and groups, sale items and deposits, celebrity
 * activities, playmate pools, agent fans and guards, and platform users. Retrofit builds the
 * implementation at runtime from each method's annotations: @Path arguments fill the placeholders
 * in the template and @Query arguments form the query string. Each method returns an unexecuted
 * Call, so nothing is sent until execute or enqueue runs, and a Call runs once unless cloned.
 * Paged methods take either an opaque cursor string, pageable, or a page number, each with a size.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.PageData;
import com.tellatia.entity.interactive.AgentFans;
import com.tellatia.entity.interactive.AgentGuard;
import com.tellatia.entity.interactive.CelebActivity;
import com.tellatia.entity.interactive.CelebActivityTask;
import com.tellatia.entity.interactive.CrowdTarget;
import com.tellatia.entity.interactive.CrowdTargetGroup;
import com.tellatia.entity.interactive.CrowdTask;
import com.tellatia.entity.interactive.CrowdTaskItem;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.entity.interactive.FansTaskItem;
import com.tellatia.entity.interactive.InteractiveServe;
import com.tellatia.entity.interactive.PlatformUser;
import com.tellatia.entity.interactive.PlatformUserFans;
import com.tellatia.entity.interactive.PlaymatePool;
import com.tellatia.entity.interactive.SaleItem;
import com.tellatia.entity.interactive.UserDeposit;
import com.tellatia.entity.interactive.UserInteractiveServe;
import com.tellatia.entity.interactive.UserInviteCode;
import com.tellatia.entity.interactive.UserSaleItem;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.user.InviteCode;
import com.tellatia.entity.user.PostAddress;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserPlatform;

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

/**
 * Every template starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segments the base URL carries. The ByUser, ByMe and My variants take no user id,
 * so their requests name no user in the path or query.
 */
public interface InteractiveService {

    /**
     * The whole UserSaleItem is serialized as the body by the converter registered on the Retrofit
     * instance. Void discards any response body, so the caller learns the outcome only from the
     * response status. save is overloaded with the SaleItem version further down, and the
     * argument's static type picks the endpoint.
     */
    @POST("/api/v1/interactive/userSaleItem")
    Call<Void> save(@Body UserSaleItem userSaleItem);





    /**
     * This is sent as GET, so both inputs travel in the path: createFansTaskItem(42, "t1")
     * requests /api/v1/interactive/fansTaskItem/accept/42/t1.
     */
    @GET("/api/v1/interactive/fansTaskItem/accept/{uid}/{fansTaskId}")
    public Call<FansTaskItem> createFansTaskItem(@Path("uid") long userId, @Path("fansTaskId") String fansTaskId);
    /**
     * No argument identifies a code, so the request is the bare path with no body or query.
     */
    @GET("/api/v1/interactive/inviteCode/disable")
    public Call<InviteCode> disableInviteCode();
    /**
     * The int type becomes a path segment, so createInviteCode(2) requests /inviteCode/create/2.
     */
    @GET("/api/v1/interactive/inviteCode/create/{type}")
    public Call<InviteCode> createInviteCode(@Path("type") int type);
    @GET("/api/v1/interactive/userInviteCode/get/{code}")
    public Call<UserInviteCode> consumeCode(@Path("code") String code);
    /**
     * Both the creator uid and the type are required path segments, so there is no way to list all
     * types in one call.
     */
    @GET("/api/v1/interactive/inviteCode/list/{createUid}/{type}")
    public Call<List<InviteCode>> listInviteCode(@Path("createUid") long createUid, @Path("type") int type);
    @GET("/api/v1/interactive/userInviteCode/cursor/{code}")
    public Call<CursorPage<DataFeed<UserInviteCode,User>>> cursorCodeByInviteCode(@Path("code") String code, @Query("size") int size, @Query("pageable") String pageable);
    @GET("/api/v1/interactive/userInviteCode/cursorByUser/{type}")
    public Call<CursorPage<DataFeed<UserInviteCode,User>>> cursorCodeByUser(@Path("type") int type, @Query("size") int size, @Query("pageable") String pageable);
    /**
     * position is a free string placed into the path. targetId and type are ints, so a value
     * cannot be omitted.
     */
    @GET("/api/v1/interactive/crowdTask/add/{targetId}/{type}/{position}")
    public Call<CrowdTask> addCrowdTask(@Path("targetId") int targetId, @Path("type") int type, @Path("position") String position);
    @GET("/api/v1/interactive/crowdTask/get/{id}")
    public Call<DataFeed<CrowdTask,CrowdTaskItem>> getCrowdTask(@Path("id") String id);
    /**
     * This overload and the next differ only by the state segment: passing a state adds /{state}
     * after the position.
     */
    @GET("/api/v1/interactive/crowdTask/cursor/{position}/{state}")
    public Call<CursorPage<DataFeed<CrowdTask,CrowdTaskItem>>> cursorCrowdTask(@Path("position") String position, @Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);
    @GET("/api/v1/interactive/crowdTask/cursor/{position}")
    public Call<CursorPage<DataFeed<CrowdTask,CrowdTaskItem>>> cursorCrowdTask(@Path("position") String position, @Query("size") int size, @Query("pageable") String pageable);
    /**
     * The position varargs become repeated query parameters in declaration order, after size and
     * pageable. cursorCrowdTaskByState(1, 10, null, "a", "b") requests
     * /crowdTask/cursor/state/1?size=10&position=a&position=b, and with no positions the parameter
     * is absent.
     */
    @GET("/api/v1/interactive/crowdTask/cursor/state/{state}")
    public Call<CursorPage<DataFeed<CrowdTask,CrowdTaskItem>>> cursorCrowdTaskByState(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable, @Query("position") String... position);
    /**
     * This overload and the next share the cursorByUser prefix. The int first argument selects the
     * variant that appends /{state}.
     */
    @GET("/api/v1/interactive/crowdTask/cursorByUser/{state}")
    public Call<CursorPage<DataFeed<CrowdTask,CrowdTaskItem>>> cursorCrowdTaskByUser(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);
    @GET("/api/v1/interactive/crowdTask/cursorByUser")
    public Call<CursorPage<DataFeed<CrowdTask,CrowdTaskItem>>> cursorCrowdTaskByUser(@Query("size") int size, @Query("pageable") String pageable);
    /**
     * The crowd target id is an int here, while getCrowdTargetGroup takes its id as a String.
     */
    @GET("/api/v1/interactive/crowdTask/cursorByTarget/{crowdTargetId}/{state}")
    public Call<CursorPage<DataFeed<CrowdTask,CrowdTaskItem>>> cursorCrowdTaskBycrowdTargetId(@Path("crowdTargetId") int crowdTargetId, @Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * The fully qualified User is the same class as the imported one. The feed pairs one CrowdTask
     * with a list of users instead of a single User.
     */
    @GET("/api/v1/interactive/crowdTask/get/userTeam")
    public Call<DataFeed<CrowdTask,List<com.tellatia.entity.user.User>>> getCrowdByInvite();
    @GET("/api/v1/interactive/crowdItem/cursor/{crowdTaskId}")
    public Call<CursorPage<DataFeed<CrowdTaskItem,User>>> cursorCrowdItem(@Path("crowdTaskId") String crowdTaskId, @Query("size")int size, @Query("pageable") String pageable);
    /**
     * The state varargs repeat as query parameters: cursorCrowdItemByPosition("p", 20, "c", 1, 3)
     * requests /crowdItem/cursorByPositionAndStates/p?size=20&pageable=c&state=1&state=3.
     */
    @GET("/api/v1/interactive/crowdItem/cursorByPositionAndStates/{position}")
    public Call<CursorPage<DataFeed<CrowdTaskItem,User>>> cursorCrowdItemByPosition(@Path("position") String position ,@Query("size")int size, @Query("pageable") String pageable, @Query("state")int... state);

    /**
     * Both type and state are path segments, so this shares the /crowdItem/cursor/ prefix with
     * cursorCrowdItem, which uses one segment, and differs only by segment count.
     */
    @GET("/api/v1/interactive/crowdItem/cursor/{type}/{state}")
    public Call<CursorPage<DataFeed<CrowdTaskItem,User>>> cursorCrowdItemByState(@Path("type") int type , @Path("state") int state ,@Query("size")int size, @Query("pageable") String pageable);
    /**
     * This returns bare CrowdTaskItem pages without the paired User, unlike the crowdItem cursors
     * above.
     */
    @GET("/api/v1/interactive/crowdItem/cursorByUser/{state}")
    public Call<CursorPage<CrowdTaskItem>> cursorItemByUser(@Path("state") int state ,@Query("size")int size, @Query("pageable") String pageable);

    /**
     * Only position filters this query; no state is sent.
     */
    @GET("/api/v1/interactive/crowdItem/cursorByUserAndPosition/{position}")
    public Call<CursorPage<CrowdTaskItem>> cursorByUserAndPosition( @Path("position") String position,  @Query("size") int size, @Query("pageable") String pageable);

    /**
     * This overloads cursorItemByUser by adding a position segment before state, so the two
     * overloads hit different paths under /crowdItem/cursorByUser/.
     */
    @GET("/api/v1/interactive/crowdItem/cursorByUser/{position}/{state}")
    public Call<CursorPage<CrowdTaskItem>> cursorItemByUser(@Path("position") String position ,@Path("state") int state ,@Query("size")int size, @Query("pageable") String pageable);
    @GET("/api/v1/interactive/crowdTarget/list")
    public Call<List<CrowdTarget>> listCrowdTarget();
    /**
     * position is an int in the crowd target group endpoints, while the crowd task and item
     * endpoints pass position as a String.
     */
    @GET("/api/v1/interactive/crowdTargetGroup/listByAgentSupportPosition/{position}/{agentUid}")
    public Call<List<CrowdTargetGroup>> listByAgentSupportPosition(@Path("position") int position,  @Path("agentUid")long agentUid);
    @GET("/api/v1/interactive/crowdTargetGroup/list")
    public Call<List<CrowdTargetGroup>> listCrowdTargetGroup();
    /**
     * This shares the /crowdTargetGroup/listByPosition/ prefix with listByPlaymatePosition, which
     * inserts a playmate segment before the position.
     */
    @GET("/api/v1/interactive/crowdTargetGroup/listByPosition/{position}")
    public Call<List<CrowdTargetGroup>> getCrowdTargetGroupByPosition(@Path("position") int position);
    @GET("/api/v1/interactive/crowdTargetGroup/get/{id}")
    public Call<CrowdTargetGroup> getCrowdTargetGroup(@Path("id") String id);


    /**
     * This overload and the next differ by the optional state segment. Calling without state
     * requests /userInteractiveServe/cursor?size=...
     */
    @GET("/api/v1/interactive/userInteractiveServe/cursor/{state}")
    Call<CursorPage<UserInteractiveServe>> cursorUserInteractiveServe(@Path("state") int state, @Query("size")int size, @Query("pageable") String pageable);

    @GET("/api/v1/interactive/userInteractiveServe/cursor")
    Call<CursorPage<UserInteractiveServe>> cursorUserInteractiveServe(@Query("size")int size, @Query("pageable") String pageable);

    /**
     * This mirrors the pair above under the cursorByPlaymate path and has the same state-or-not
     * overloads.
     */
    @GET("/api/v1/interactive/userInteractiveServe/cursorByPlaymate/{state}")
    Call<CursorPage<UserInteractiveServe>> cursorUserInteractiveServeByPlaymate(@Path("state") int state, @Query("size")int size, @Query("pageable") String pageable);

    @GET("/api/v1/interactive/userInteractiveServe/cursorByPlaymate")
    Call<CursorPage<UserInteractiveServe>> cursorUserInteractiveServeByPlaymate(@Query("size")int size, @Query("pageable") String pageable);

    /**
     * The Map is serialized as the body, so only its entries reach the server. Values are strings,
     * so numeric fields must be passed as text.
     */
    @PUT("/api/v1/interactive/userInteractiveServe/{id}")
    Call<UserInteractiveServe> updateUserInteractiveServe(@Path("id") String id, @Body Map<String,String> map);

    @GET("/api/v1/interactive/userSaleItem/cursor/{state}")
    Call<CursorPage<UserSaleItem>> cursorUserSaleItem(@Path("state")int state,@Query("size") int size,@Query("pageable") String pageable);

    @GET("/api/v1/interactive/userSaleItem/cursor")
    Call<CursorPage<UserSaleItem>> cursorUserSaleItem(@Query("size") int size,@Query("pageable") String pageable);

    /**
     * The state varargs repeat as query parameters; calling with no states sends only size and
     * pageable.
     */
    @GET("/api/v1/interactive/celebActivity/cursorByMe")
    Call<CursorPage<DataFeed<CelebActivity, User>>> cursorMyCelebActivity(@Query("size") int size, @Query("pageable") String pageable,@Query("state") int... state);

    @GET("/api/v1/interactive/celebActivity/cursor/{state}")
    Call<CursorPage<DataFeed<CelebActivity, User>>> cursorCelebActivity(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * The template ends with a slash, and Retrofit keeps it in the request path.
     */
    @POST("/api/v1/interactive/celebActivity/")
    Call<CelebActivity> saveCelebActivity(@Body CelebActivity celebActivity);

    /**
     * This uses the same partial Map body as the other PUT updates, keyed by the activity id in
     * the path.
     */
    @PUT("/api/v1/interactive/celebActivity/{id}")
    Call<CelebActivity> updateCelebActivity(@Path("id") String id,@Body Map<String,String> map);

    /**
     * This is filtered by activity and state. The shorter cursor method below has a single segment
     * and therefore a different URL.
     */
    @GET("/api/v1/interactive/celebActivityTask/cursor/{celebActivityId}/{state}")
    Call<CursorPage<DataFeed<CelebActivityTask, User>>> cursorCelebActivityTask(@Path("celebActivityId") String celebActivityId, @Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    @GET("/api/v1/interactive/celebActivityTask/cursor/{state}")
    Call<CursorPage<DataFeed<CelebActivityTask, User>>> cursor(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);


    /**
     * The task is addressed by three path segments, activity id, target id and target type, not by
     * a single id.
     */
    @PUT("/api/v1/interactive/celebActivityTask/{celebActivityId}/{targetId}/{targetType}")
    Call<CelebActivityTask> updateCelebActivityTask(@Path("celebActivityId") String celebActivityId, @Path("targetId")String targetId,  @Path("targetType")int targetType,  @Body Map<String, String> map);

    @POST("/api/v1/interactive/celebActivityTask/")
    Call<CelebActivityTask> savCelebActivityTaske(@Body CelebActivityTask celebActivityTask);

    /**
     * The save overload with SaleItem returns the stored item, while the UserSaleItem overload
     * returns Void.
     */
    @POST("/api/v1/interactive/saleItem")
    public Call<SaleItem> save(@Body SaleItem saleItem);

    @PUT("/api/v1/interactive/saleItem/{id}")
    Call<SaleItem> updateSaleItem(@Path("id") String id, @Body Map<String,String> map);

    /**
     * This overload and the next differ by the trailing state segment; omitting state lists every
     * item for the room activity.
     */
    @GET("/api/v1/interactive/saleItem/list/{roomActivityId}/{state}")
    public Call<List<SaleItem>> listSaleItem(@Path("roomActivityId") String roomActivityId,@Path("state") int state);

    @GET("/api/v1/interactive/saleItem/list/{roomActivityId}")
    public Call<List<SaleItem>> listSaleItem(@Path("roomActivityId") String roomActivityId);


    /**
     * This overload and the next differ only by the state segment after the fans task id.
     */
    @GET("/api/v1/interactive/fansTaskItem/cursor/{fansTaskId}/{state}")
    public Call<CursorPage<DataFeed<FansTaskItem,User>>> cursorFansTaskItem(@Path("fansTaskId") String fansTaskId, @Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);
    @GET("/api/v1/interactive/fansTaskItem/cursor/{fansTaskId}")
    public Call<CursorPage<DataFeed<FansTaskItem,User>>> cursorFansTaskItem(@Path("fansTaskId") String fansTaskId,@Query("size") int size, @Query("pageable") String pageable);
    @GET("/api/v1/interactive/fansTask/get/{id}")
    public Call<FansTask> getFansTask(@Path("id") String id);
    /**
     * position and state are both required path ints.
     */
    @GET("/api/v1/interactive/fansTask/cursor/{position}/{state}")
    public Call<CursorPage<FansTask>> cursorFansTask(@Path("position") int position, @Path("state") int state ,@Query("size") int size,@Query("pageable") String pageable);
    /**
     * The template ends with a trailing slash, which Retrofit sends as part of the path:
     * /fansTask/cursorMy/1/0/?size=...
     */
    @GET("/api/v1/interactive/fansTask/cursorMy/{position}/{state}/")
    public Call<CursorPage<FansTask>> cursorMyFansTask(@Path("position") int position, @Path("state") int state , @Query("size") int size, @Query("pageable") String pageable);

    /**
     * The deposit is looked up by sale item id, not by its own id.
     */
    @GET("/api/v1/interactive/deposit/get/{saleItemId}")
    Call<UserDeposit> get(@Path("saleItemId") String saleItemId);

    /**
     * This refund is sent as GET, keyed by the same sale item id as get, so the input travels only
     * in the path.
     */
    @GET("/api/v1/interactive/deposit/refund/{saleItemId}")
    Call<UserDeposit> update(@Path("saleItemId") String saleItemId);

    @POST("/api/v1/interactive/deposit")
    Call<UserDeposit> saveUserDeposit(@Body UserDeposit userDeposit);

    /**
     * The Map body carries the changed fields as strings.
     */
    @PUT("/api/v1/interactive/interactiveServe/{id}")
    public Call<InteractiveServe> updateInteractiveServe(@Path("id") String id ,@Body Map<String,String> map);

    @PUT("/api/v1/interactive/crowdTarget/{id}")
    public Call<CrowdTarget> updateCrowdTarget(@Path("id") String id ,@Body Map<String,String> map);

    /**
     * This posts the full CrowdTarget and returns the stored object.
     */
    @POST("/api/v1/interactive/crowdTarget/")
    public  Call<CrowdTarget> saveCrowdTarget(@Body CrowdTarget crowdTarget);

    @PUT("/api/v1/interactive/crowdTargetGroup/{id}")
    public Call<CrowdTargetGroup> updateCrowdTargetGroup(@Path("id") String id ,@Body Map<String,String> map);

    @POST("/api/v1/interactive/crowdTargetGroup/")
    public  Call<CrowdTargetGroup> saveCrowdTargetGroup(@Body CrowdTargetGroup crowdTargetGroup);

    @POST("/api/v1/interactive/crowdTask/")
    public Call<CrowdTask> saveCrowdTask(@Body CrowdTask crowdTask);

    @POST("/api/v1/interactive/crowdItem/")
    public Call<CrowdTaskItem> saveCrowdItem(@Body CrowdTaskItem crowdTaskItem);

    @GET("/api/v1/interactive/interactiveServe/list")
    public Call<List<InteractiveServe>> listInteractiveServe();

    @POST("/api/v1/interactive/interactiveServe/")
    public Call<InteractiveServe> saveInteractiveServe(@Body InteractiveServe interactiveServe);

    @PUT("/api/v1/interactive/fansTask/{id}")
    public Call<FansTask> updateFansTask(@Path("id") String id ,@Body Map<String,String> map);

    @POST("/api/v1/interactive/fansTask/")
    public  Call<FansTask> saveFansTask(@Body FansTask fansTask);

    /**
     * The path variable is named crowdTaskId, and the body is a PostAddress instead of a Map.
     */
    @PUT("/api/v1/interactive/crowdItem/{crowdTaskId}")
    public Call<CrowdTaskItem> updateCrowdItemAddress(@Path("crowdTaskId") String crowdTaskId ,@Body PostAddress address);

    /**
     * These two paths sit outside /api/v1/interactive but are still resolved from the host root;
     * devote discards the response and celebSend returns a UserBill.
     */
    @GET("/devote/{medium}/{mediumType}")
    Call<Void> devote(@Path("medium") int medium ,@Path("mediumType") int mediumType);

    @GET("/celeb/{medium}/{mediumType}")
    Call<UserBill> celebSend(@Path("medium") int medium ,@Path("mediumType") int mediumType);

    /**
     * A DELETE with no arguments; the request names no pool, target or channel.
     */
    @DELETE("/api/v1/interactive/playmatePool/")
    Call<Void> deleteMyPool();

    @GET("/api/v1/interactive/playmatePool/listByUser")
    public Call<List<PlaymatePool>> listMyPlaymatePool();

    /**
     * targetId and channelId are both required path ints.
     */
    @GET("/api/v1/interactive/playmatePool/list/{targetId}/{channelId}")
    public Call<List<DataFeed<PlaymatePool, User>>> listPlaymatePool(@Path("targetId") int targetId , @Path("channelId") int channelId);

    /**
     * The channelId varargs repeat in the query: addPlaymatePool(5, 1, 2) requests
     * /playmatePool/add/5?channelId=1&channelId=2, and with no channels only the target is sent.
     */
    @GET("/api/v1/interactive/playmatePool/add/{targetId}")
    public Call<List<PlaymatePool>> addPlaymatePool(@Path("targetId") int targetId, @Query("channelId") int... channelId );

    /**
     * This removes one target and channel pair, while deletePoolByTarget below takes only the
     * target segment.
     */
    @DELETE("/api/v1/interactive/playmatePool/{targetId}/{channelId}")
    Call<Void> deletePlaymatePool(@Path("targetId") int targetId ,@Path("channelId") int channelId);

    @DELETE("/api/v1/interactive/playmatePool/{targetId}")
    Call<Void> deletePoolByTarget(@Path("targetId") int targetId);

    @GET("/api/v1/interactive/playmatePool/list/interactiveServe/{id}/{channelId}")
    Call<List<DataFeed<PlaymatePool, User>>> listByInteractiveServe(@Path("id") int id,@Path("channelId") int channelId);

    /**
     * These page variants use a numeric page index instead of a pageable cursor and return
     * PageData, not CursorPage.
     */
    @GET("/api/v1/interactive/playmatePool/page/interactiveServe/{id}/{channelId}")
    Call<PageData<DataFeed<PlaymatePool, User>>> pageByInteractiveServe(@Path("id") int id,@Path("channelId") int channelId,  @Query("size") int size,  @Query("page") int page);

    @GET("/api/v1/interactive/playmatePool/page/{targetId}/{channelId}")
    Call<PageData<DataFeed<PlaymatePool, User>>> pagePlaymatePool(@Path("targetId") int targetId ,@Path("channelId") int channelId,  @Query("size") int size,  @Query("page") int page);

    @GET("/api/v1/interactive/crowdTargetGroup/listByPosition/playmate/{position}")
    public Call<List<CrowdTargetGroup>> listByPlaymatePosition(@Path("position") int position);

    @GET("/api/v1/interactive/agentFans/get/{agentUid}")
    Call<AgentFans> getAgentFans(@Path("agentUid") long agentUid);


    @GET("/api/v1/interactive/agentFans/cursor/{state}")
    Call<CursorPage<AgentFans>> cursorAgentFans(@Path("state") int status ,  @Query("size") int size,  @Query("pageable") String pageable);

    /**
     * This pages UserPlatform and User pairs, not AgentFans, and filters only by size and
     * pageable.
     */
    @GET("/api/v1/interactive/agentFans/cursor/byAgent")
    Call<CursorPage<DataFeed<UserPlatform,User>>> cursorByAgent( @Query("size") int size,  @Query("pageable") String pageable);


    @GET("/api/v1/interactive/agentFans/cursor/byUid")
    Call<CursorPage<DataFeed<UserPlatform,User>>> cursorByUser( @Query("size") int size,  @Query("pageable") String pageable);


    /**
     * Agent fans are keyed by the user uid and agent uid pair in the path.
     */
    @PUT("/api/v1/interactive/agentFans/{uid}/{agentUid}")
    Call<AgentFans> updateAgentFans(@Path("uid") long uid,  @Path("agentUid") long agentUid,  @Body Map<String,String> map);

    @POST("/api/v1/interactive/agentFans/")
    Call<AgentFans> saveAgentFas(@Body AgentFans agentFans);

    @POST("/api/v1/interactive/agentGuard/")
    Call<AgentGuard> saveAgentGuard(@Body AgentGuard agentGuard);

    @GET("/api/v1/interactive/agentGuard/list")
    Call<List<DataFeed<AgentGuard,User>>> listGuardByUser();

    @GET("/api/v1/interactive/agentGuard/page")
    Call<PageData<DataFeed<AgentGuard,User>>> pageGuardByAgent(@Query("size") int size,  @Query("page") int page);

    /**
     * agentUid goes in the query string, not in the path as in getAgentFans.
     */
    @GET("/api/v1/interactive/inviteCode/createMerchantCode")
    Call<List<InviteCode>> createMerchantCode(@Query("agentUid") long agentUid);

    @POST("/api/v1/interactive/platformUserFans/")
    Call<PlatformUserFans> savePlatformUserFans(@Body PlatformUserFans platformUserFans);

    @POST("/api/v1/interactive/platformUser/")
    Call<PlatformUser> savePlatformUser(@Body PlatformUser user);

    /**
     * Platform users are addressed by a platform id and the user's id on that platform.
     */
    @GET("/api/v1/interactive/platformUser/get/{platformId}/{platformUserId}")
    Call<PlatformUser> getPlatformUser(@Path("platformId") int platformId, @Path("platformUserId") String platformUserId);

    @GET("/api/v1/interactive/platformUserFans/get/{platformId}/{platformUserId}")
    Call<PlatformUserFans> getPlatformUserFans(@Path("platformId") int platformId, @Path("platformUserId") String platformUserId);

    /**
     * Here platformUserId goes in the path and platformId in the query, while getPlatformUserFans
     * puts both in the path.
     */
    @GET("/api/v1/interactive/platformUserFans/cursor/{platformUserId}")
    public Call<CursorPage<DataFeed<PlatformUserFans, User>>> cursorPlatformUserFans(@Path("platformUserId") String platformUserId,  @Query("platformId") int platformId,
                                                                                     @Query("size") int size,  @Query("pageable") String pageable);
    @GET("/api/v1/interactive/platformUser/cursorByCreate/{createUid}")
    public Call<CursorPage<PlatformUser>> cursorPlatformUserByCreateUid(@Path("createUid") long createUid,  @Query("size") int size,  @Query("pageable") String pageable);

    @GET("/api/v1/interactive/platformUser/cursor")
    public Call<CursorPage<PlatformUser>> cursorPlatformUser(@Query("size") int size,  @Query("pageable") String pageable);


    /**
     * The binder uid is a path segment; size and pageable page the result like the other cursor
     * methods.
     */
    @GET("/api/v1/interactive/platformUser/cursorByBinder/{bindUid}")
    public Call<CursorPage<PlatformUser>> cusorPlatformUserByBinderUid(@Path("bindUid") long bindUid,  @Query("size") int size,  @Query("pageable") String pageable);

}
