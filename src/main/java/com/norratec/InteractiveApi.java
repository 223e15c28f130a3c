/*
 * Wraps the remote interactive and user endpoints behind one shared object, so callers start a
 * request with plain arguments and get the outcome through a ResultCallback instead of handling
 * Retrofit types. Each request method looks up its service from ServiceManager, builds the call
 * and enqueues it, then returns at once; the result arrives later on one of two paths. Transport
 * or parsing failures reach onError with the Throwable unchanged, while any HTTP response reaches
 * onSuccess with whatever response.body() yields. Apart from the lazily created instance the class
 * keeps no state, so nothing here ties one call to another or needs them in any order.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.CelebActivity;
import com.tellatia.entity.interactive.CelebActivityTask;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.entity.interactive.PlatformUser;
import com.tellatia.entity.interactive.PlatformUserFans;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.entity.user.UserSocialRecord;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.UserService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InteractiveApi {
    /**
     * Set on the first getInstance call and then reused; nothing in this class clears it, so later
     * calls return the same object.
     */
    private static InteractiveApi instance;

    /**
     * Private so that getInstance is the way to obtain the object; there is nothing to initialise.
     */
    private InteractiveApi() {
    }

    /**
     * The outer null test skips the lock once the object exists. The inner test repeats it under
     * the class lock because another thread may have created the instance between the first test
     * and getting the lock; without it, two early callers could each construct one.
     */
    public static InteractiveApi getInstance() {
        if (instance == null) {
            synchronized (InteractiveApi.class) {
                if (instance == null) {
                    instance = new InteractiveApi();
                }
            }
        }
        return instance;
    }

    /**
     * Requests the PlatformUserFans for one platform user, given as an int id plus the platform
     * name. savePlatformUserFans takes the platform user id as a String instead, so a caller that
     * uses both must convert the value itself.
     */
    public void fetchPlatformUserFans(ResultCallback callback, int platformUserId, String platformName) {
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.getPlatformUserFans(platformUserId, platformName)
                .enqueue(new Callback<PlatformUserFans>() {
                    // Retrofit calls this when no HTTP response was obtained, such as a network
                    // error or a body that could not be parsed. The Throwable is passed on as is.
                    @Override
                    public void onFailure(Call<PlatformUserFans> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<PlatformUserFans> call, Response<PlatformUserFans> response) {
                        // onResponse runs for any HTTP status, not just success. Retrofit's body()
                        // holds the parsed payload for a 2xx status and is null otherwise, or when
                        // the body is empty. So onSuccess can receive null, and the status code
                        // itself is not passed on.
                        PlatformUserFans platformUserFans = response.body();
                        if (callback != null) {
                            callback.onSuccess(platformUserFans);
                        }
                    }
                });
    }

    /**
     * Sends only platfromId and keyword, with no page size or cursor. The caller therefore gets
     * the single CursorPage the service returns for that search and cannot ask for a following
     * page through this method.
     */
    public void fetchPlatformUsers(ResultCallback callback, int platfromId, String keyword) {
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.cursorPlatformUser(platfromId, keyword)
                .enqueue(new Callback<CursorPage<PlatformUser>>() {
                    @Override
                    public void onFailure(Call<CursorPage<PlatformUser>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<PlatformUser>> call, Response<CursorPage<PlatformUser>> response) {
                        // May be null for a non-2xx status; the callback must check before reading
                        // the page.
                        CursorPage<PlatformUser> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * Pages DataFeed entries of UserSocial with User for userId. The literal 4 is sent as the
     * second argument on every call, the same value fetchFollowedUsers sends, so callers cannot
     * choose another value here. pageSize and cursor are forwarded unchanged. This class stores no
     * paging position, so the caller must keep whatever cursor value it needs between calls.
     */
    public void fetchSocialTargets(ResultCallback callback, long userId, int pageSize, String cursor) {
        UserService userService = ServiceManager.getService(UserService.class);
        userService.cursorSocialTarget(userId, 4, pageSize, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> response) {
                        // A null page here means a non-2xx status or an empty body, not an empty
                        // result list.
                        CursorPage<DataFeed<UserSocial, User>> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * Assembles the request entity from the four arguments rather than taking a ready object. No
     * other field of the new PlatformUserFans is set before it is sent, so anything else the
     * server needs must be filled in on that side.
     */
    public void savePlatformUserFans(ResultCallback callback, int platformId, String platformUserId, long uid, String image) {
        // A fresh object on each call, so concurrent saves do not share the request entity.
        PlatformUserFans fans = new PlatformUserFans();
        fans.setUid(uid);
        fans.setImage(image);
        fans.setPlatformId(platformId);
        fans.setPlatformUserId(platformUserId);
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.savePlatformUserFans(fans)
                .enqueue(new Callback<PlatformUserFans>() {
                    @Override
                    public void onFailure(Call<PlatformUserFans> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<PlatformUserFans> call, Response<PlatformUserFans> response) {
                        // The entity the server sends back, which is a different object from fans
                        // above; it is null on a non-2xx status.
                        PlatformUserFans uf = response.body();
                        if (callback != null) {
                            callback.onSuccess(uf);
                        }
                    }
                });
    }

    /**
     * Pages DataFeed pairs of CelebActivityTask and User for one platformId through the service
     * method named cursor. By contrast, fetchCelebActivityTasks filters by activity, platform,
     * state and account and sends no paging arguments.
     */
    public void fetchCelebActivityTaskFeed(ResultCallback callback, int platformId, int pageSize, String cursor) {
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.cursor(platformId, pageSize, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<CelebActivityTask, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call, Response<CursorPage<DataFeed<CelebActivityTask, User>>> response) {
                        // Handed over as received; nothing here checks whether the page is empty.
                        CursorPage<DataFeed<CelebActivityTask, User>> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * Same shape as fetchSocialTargets, including the fixed 4 as the second argument and the same
     * result type, but the request goes through cursorFollowed.
     */
    public void fetchFollowedUsers(ResultCallback callback, long userId, int pageSize, String cursor) {
        UserService userService = ServiceManager.getService(UserService.class);
        userService.cursorFollowed(userId, 4, pageSize, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> response) {
                        CursorPage<DataFeed<UserSocial, User>> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * No user id is sent, so which records come back is decided by the service and not by this
     * method. Only pageSize and cursor shape the request.
     */
    public void fetchSocialRecords(ResultCallback callback, int pageSize, String cursor) {
        UserService userService = ServiceManager.getService(UserService.class);
        userService.cursorSocialRecord(pageSize, cursor)
                .enqueue(new Callback<CursorPage<UserSocialRecord>>() {
                    @Override
                    public void onFailure(Call<CursorPage<UserSocialRecord>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<UserSocialRecord>> call, Response<CursorPage<UserSocialRecord>> response) {
                        CursorPage<UserSocialRecord> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * The caller's CelebActivity is forwarded as given, without any check or change here.
     * onSuccess receives the server's copy, not the argument.
     */
    public void saveCelebActivity(ResultCallback callback,CelebActivity activity) {
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.saveCelebActivity(activity)
                .enqueue(new Callback<CelebActivity>() {
                    @Override
                    public void onFailure(Call<CelebActivity> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CelebActivity> call, Response<CelebActivity> response) {
                        CelebActivity celebActivity = response.body();
                        if (callback != null) {
                            callback.onSuccess(celebActivity);
                        }
                    }
                });
    }

    /**
     * Changes only the state of the activity identified by id, and nothing else is sent in the
     * body.
     */
    public void updateCelebActivity(ResultCallback callback,String id, int state) {
        Map<String, String> requst = new HashMap<>();
        // The int is turned into its decimal string. For example, state 3 gives the map {"state":
        // "3"} and state -1 gives {"state": "-1"}.
        requst.put("state", state+"");
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.updateCelebActivity(id, requst)
                .enqueue(new Callback<CelebActivity>() {
                    @Override
                    public void onFailure(Call<CelebActivity> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CelebActivity> call, Response<CelebActivity> response) {
                        CelebActivity celebActivity = response.body();
                        if (callback != null) {
                            callback.onSuccess(celebActivity);
                        }
                    }
                });
    }

    /**
     * state is varargs and reaches the service as an int array. Calling with no trailing values
     * sends an empty array, not null. Calling with 1 and 2 sends [1, 2], and duplicates are passed
     * on as they are.
     */
    public void fetchMyCelebActivities(ResultCallback callback, int pageSize, String cursor, int... state) {
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.cursorMyCelebActivity(pageSize, cursor, state)
                .enqueue(new Callback<CursorPage<DataFeed<CelebActivity, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<CelebActivity, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<CelebActivity, User>>> call, Response<CursorPage<DataFeed<CelebActivity, User>>> response) {
                        // Null when the status is not 2xx, the same as the other paged requests
                        // here.
                        CursorPage<DataFeed<CelebActivity, User>> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * Pages CelebActivity entries with their User for one platformId. Unlike
     * fetchMyCelebActivities, it sends no state filter, and it sends a platform id.
     */
    public void fetchCelebActivities(ResultCallback callback, int platformId, int pageSize, String cursor) {
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.cursorCelebActivity(platformId, pageSize, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<CelebActivity, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<CelebActivity, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<CelebActivity, User>>> call, Response<CursorPage<DataFeed<CelebActivity, User>>> response) {
                        CursorPage<DataFeed<CelebActivity, User>> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * 保存平台用户
     *
     * @param callback
     * @param user     要保存的平台用户
     */
    public void savePlatformUser(ResultCallback callback,PlatformUser user) {
        // The PlatformUser is forwarded unchanged. The saved entity returned by the server, or
        // null on a non-2xx status, goes to onSuccess.
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.savePlatformUser(user)
                .enqueue(new Callback<PlatformUser>() {
                    @Override
                    public void onFailure(Call<PlatformUser> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<PlatformUser> call, Response<PlatformUser> response) {
                        PlatformUser platformUser = response.body();
                        if (callback != null) {
                            callback.onSuccess(platformUser);
                        }
                    }
                });
    }

    /**
     * 保存粉丝任务
     *
     * @param callback
     * @param task     要保存的粉丝任务
     */
    public void saveFansTask(ResultCallback callback,FansTask task) {
        // Same flow as savePlatformUser: the task goes out as given, and the server's reply
        // arrives as task2, a separate object from the argument.
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.saveFansTask(task)
                .enqueue(new Callback<FansTask>() {
                    @Override
                    public void onFailure(Call<FansTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<FansTask> call, Response<FansTask> response) {
                        FansTask task2 = response.body();
                        if (callback != null) {
                            callback.onSuccess(task2);
                        }
                    }
                });
    }

    /**
     * 更新粉丝任务
     *
     * @param callback
     * @param id       要更新的粉丝任务ID
     * @param value    要更新的字段值
     */
    public void updateFansTask(ResultCallback callback,String id, String key, String value) {
        // Changes one field per call, because the map holds exactly one entry from key to value.
        // HashMap accepts a null key or value, so these are stored as given; this method does not
        // decide how the service treats them.
        Map<String, String> request = new HashMap<>();
        request.put(key, value);
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.updateFansTask(id, request)
                .enqueue(new Callback<FansTask>() {
                    @Override
                    public void onFailure(Call<FansTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<FansTask> call, Response<FansTask> response) {
                        FansTask task = response.body();
                        if (callback != null) {
                            callback.onSuccess(task);
                        }
                    }
                });
    }

    /**
     * 游标查询 我发布的粉丝任务
     *
     * @param callback
     * @param pageSize 页容量
     * @param cursor   游标地址
     * @param state    状态
     */
    public void fetchMyFansTasks(ResultCallback callback, int state, int type, int pageSize, String cursor) {
        // The parameter order is state, type, pageSize, cursor, and it is forwarded in the same
        // order. The first three are all int, so swapping any of them still compiles and silently
        // sends different filters or page size.
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.cursorMyFansTask(state, type, pageSize, cursor)
                .enqueue(new Callback<CursorPage<FansTask>>() {
                    @Override
                    public void onFailure(Call<CursorPage<FansTask>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<FansTask>> call, Response<CursorPage<FansTask>> response) {
                        // May be null when the status is not 2xx; callers must not assume a page
                        // object.
                        CursorPage<FansTask> entityCursorPage = response.body();
                        if (callback != null) {
                            callback.onSuccess(entityCursorPage);
                        }
                    }
                });
    }

    /**
     * 保存名人活动任务
     *
     * @param task
     */
    public void saveCelebActivityTask(ResultCallback callback, CelebActivityTask task) {
        // Forwards the task unchanged to the service method spelled savCelebActivityTaske.
        // onSuccess gets the stored task from the response.
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.savCelebActivityTaske(task)
                .enqueue(new Callback<CelebActivityTask>() {
                    @Override
                    public void onFailure(Call<CelebActivityTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CelebActivityTask> call, Response<CelebActivityTask> response) {
                        CelebActivityTask celebActivityTask = response.body();
                        if (callback != null) {
                            callback.onSuccess(celebActivityTask);
                        }
                    }
                });
    }

    /**
     * 更新面名人活动任务
     *
     * @param activityId
     * @param taskId
     * @param userId
     * @param state
     */
    public void updateCelebActivityTask(ResultCallback callback,String activityId, String taskId, int userId, int state) {
        // The task is addressed by activityId and taskId as Strings and userId as an int, while
        // other methods in this class take user ids as long. As in updateCelebActivity, the body
        // carries only the state as its decimal string.
        Map<String, String> request = new HashMap<>();
        request.put("state", state+"");
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.updateCelebActivityTask(activityId, taskId, userId, request)
                .enqueue(new Callback<CelebActivityTask>() {
                    @Override
                    public void onFailure(Call<CelebActivityTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CelebActivityTask> call, Response<CelebActivityTask> response) {
                        CelebActivityTask task = response.body();
                        if (callback != null) {
                            callback.onSuccess(task);
                        }
                    }
                });
    }

    /**
     * 扩平台游标查询名人活动的任务
     *
     * @param activityId
     * @param platformId
     * @param account
     * @param state
     */
    public void fetchCelebActivityTasks(ResultCallback callback, String activityId, int platformId, int state, String account) {
        // No pageSize or cursor is sent, so the result is the single CursorPage the service
        // returns for this activity, platform, state and account.
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.cursorCelebActivityTask(activityId, platformId, state, account)
                .enqueue(new Callback<CursorPage<DataFeed<CelebActivityTask, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<CelebActivityTask, User>>> call, Response<CursorPage<DataFeed<CelebActivityTask, User>>> response) {
                        CursorPage<DataFeed<CelebActivityTask, User>> page = response.body();
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    }
                });
    }

    /**
     * 获取粉丝任务
     *
     * @param callback
     * @param id       任务ID
     */
    public void getFansTask(ResultCallback callback,String id) {
        // Reads one FansTask by id. The id is passed as given, so an empty or null id reaches the
        // service call unchanged.
        InteractiveService interactiveService = ServiceManager.getService(InteractiveService.class);
        interactiveService.getFansTask(id)
                .enqueue(new Callback<FansTask>() {
                    @Override
                    public void onFailure(Call<FansTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onResponse(Call<FansTask> call, Response<FansTask> response) {
                        // Null on a non-2xx status, for example when no task matches the id.
                        FansTask task = response.body();
                        if (callback != null) {
                            callback.onSuccess(task);
                        }
                    }
                });
    }
}
