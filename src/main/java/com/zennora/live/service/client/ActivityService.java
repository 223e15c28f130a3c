/*
 * Declares the Retrofit calls for activities, tickets, daily check-in, tutors, reward rules and
 * activity groups. Each method only builds a Call, and nothing is sent until the caller executes
 * or enqueues it, for instance through BaseRequest.send. Every path starts with a slash, so
 * Retrofit resolves it from the host root of the base URL and drops any path the base URL carries.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.activity.Activity;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.entity.activity.DiscernInfo;
import com.tellatia.entity.activity.InviteMediumCount;
import com.tellatia.entity.activity.RewardRule;
import com.tellatia.entity.activity.UserActivity;
import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.entity.activity.UserDaily;
import com.tellatia.entity.activity.UserMultiActivity;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.user.User;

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
 * 活动接口
 */
public interface ActivityService {

    @GET("/api/v1/activity/list/{groupId}")
    Call<List<Activity>> listActivityByGroup(@Path("groupId") int groupId);

    /**
     * 活动列表
     * @param type 位置
     * @return 列表
     */
    @GET("/api/v1/activity/position/{position}")
    Call<List<Activity>> listActivity(@Path("position") int type);

    /**
     * 获得活动
     * @return 活动
     */
    @GET("/api/v1/activity/ticket")
    Call<UserActivityTicket> getActive();

    /**
     * 获得活动列表
     * @return 活动列表
     */
    @GET("/api/v1/activity/list")
    Call<List<Activity>> listActivity();

    /**
     * 接受活动ticket
     * @return 活动结果
     */
    @POST("/api/v1/activity/ticket/accept")
    Call<UserActivityTicket> ticketAccept(@Body UserActivityTicket t);

    /**
     * 查询活动
     * @param id 活动ID
     * @return 活动
     */
    @GET("/api/v1/activity/userActivity/{activityId}")
    Call<UserActivity> getUserActivity(@Path("activityId") int id);

    /**
     * 活动列表
     * @return 列表
     */
    @GET("/api/v1/activity/userActivity")
    Call<List<UserActivity>> listUserActivity();

    /**
     * 活动完成
     * @param code 完成代码
     * @return 用户活动
     */
    @GET("/api/v1/activity/userActivity/finish/{activityId}/{code}")
    Call<UserActivity> finish(@Path("activityId") int id, @Path("code") String code);

    @GET("/api/v1/activity/tutor/cursor/{state}")
    Call<CursorPage<User>> cursorByTutor(@Path("state") int state, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * Same listing as above, without the state segment in the path.
     */
    @GET("/api/v1/activity/tutor/cursor")
    Call<CursorPage<User>> cursorByTutor(@Query("size") int size, @Query("pageable") String pageable);

    @POST("/api/v1/activity/discern")
    Call<DiscernInfo> discern(@Body DiscernInfo t);

    @GET("/api/v1/activity/daily")
    Call<UserDaily> getDaily();

    @GET("/api/v1/activity/daily/checkIn")
    Call<UserBill> checkIn();

    @POST("/api/v1/activity/")
    Call<Activity> addActivity(@Body Activity t);

    @POST("/api/v1/activity/rewardRule/")
    Call<RewardRule> saveRewardRule(@Body RewardRule t);

    @GET("/api/v1/activity/group/list")
    Call<List<ActivityGroup>> listActivityGroup();

    @POST("/api/v1/activity/group/")
    Call<ActivityGroup> saveActivityGroup(@Body ActivityGroup t);

    @DELETE("/api/v1/activity/ticket/{id}")
    Call<Void> deleteTicketActivity(@Path("id") String id);

    /**
     * Gson writes the map as a single JSON object, so one entry gives {"name":"A"} and only the
     * listed fields travel in the body.
     */
    @PUT("/api/v1/activity/{id}")
    Call<Activity> updateActivity(@Path("id") int id, @Body Map<String, String> m);

    /**
     * 获得ticket列表
     * @param size  大小
     * @param pageable 翻页
     * @return 列表
     */
    @GET("/api/v1/activity/ticket/log")
    Call<CursorPage<UserActivityTicket>> cursor(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * Each page item is a DataFeed of a User and an InviteMediumCount.
     */
    @GET("/api/v1/activity/invite/medium/count")
    Call<CursorPage<DataFeed<User, InviteMediumCount>>> cursorInviteMedium(@Query("size") int size, @Query("pageable") String pageable);

    @PUT("/api/v1/activity/group/{id}")
    Call<ActivityGroup> updateActivityGroup(@Path("id") int id, @Body Map<String, String> m);

    @PUT("/api/v1/activity/rewardRule/{id}")
    Call<RewardRule> updateRewardRule(@Path("id") int id, @Body Map<String, String> m);

    @GET("/api/v1/activity/rewardRule/list")
    Call<List<RewardRule>> listRewardRule();

    /**
     * Both the numeric uid and the name go into the path, so uid 5 and name "a" give
     * /api/v1/activity/userMultiActivity/get/5/a.
     */
    @GET("/api/v1/activity/userMultiActivity/get/{uid}/{name}")
    Call<UserMultiActivity> get(@Path("uid") long uid, @Path("name") String name);

    @GET("/api/v1/activity/userActivity/list/{uid}/{position}")
    Call<List<UserActivity>> listUserActivity(@Path("uid") long uid, @Path("position") int position);

    /**
     * With only an activity id, this call targets the userActivity reward path; the overload that
     * adds itemId uses the userMultiActivity path instead.
     */
    @GET("/api/v1/activity/userActivity/reward/{activityId}")
    Call<UserBill> reward(@Path("activityId") int activityId);

    @GET("/api/v1/activity/userMultiActivity/reward/{activityId}/{itemId}")
    Call<UserBill> reward(@Path("activityId") int activityId, @Path("itemId") int itemId);

    /**
     * Fetches a single ticket log entry by its string id; these are the same records that cursor()
     * pages through.
     */
    @GET("/api/v1/activity/ticket/log/{id}")
    Call<UserActivityTicket> getById(@Path("id") String id);

    @GET("/api/v1/activity/group/get/{id}")
    Call<ActivityGroup> getActivityGroup(@Path("id") int groupId);
}
