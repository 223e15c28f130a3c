/*
 * Wraps a set of Retrofit service interfaces behind one lazily created singleton, so callers reach
 * the backend with plain method calls and a ResultCallback. Each public method gets a client
 * interface from ServiceManager.getService, builds any entity or field map it needs from its
 * arguments, enqueues the call and returns at once. Results come back through two hooks.
 * onResponse passes the parsed body, null, or the check-code success flag to onSuccess, and
 * onFailure passes the Throwable to onError. Every hook tests the callback for null first, so a
 * null callback still sends the request but nobody hears the outcome. The class keeps no state
 * besides its instance and imposes no order on calls.
 */
package com.norratec;

import android.text.TextUtils;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.PageData;
import com.tellatia.entity.action.Read;
import com.tellatia.entity.action.Report;
import com.tellatia.entity.activity.UserActivity;
import com.tellatia.entity.app.LiveApp;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.interactive.AgentFans;
import com.tellatia.entity.interactive.AgentGuard;
import com.tellatia.entity.interactive.PlatformUser;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.interactive.SaleItem;
import com.tellatia.entity.interactive.UserInviteCode;
import com.tellatia.entity.interactive.UserSaleItem;
import com.tellatia.entity.internal.DiscernUserInfo;
import com.tellatia.entity.internal.RoleUserTab;
import com.tellatia.entity.internal.UserEffort;
import com.tellatia.entity.job.UserWorker;
import com.tellatia.entity.job.UserWorkerTask;
import com.tellatia.entity.media.MediaGroup;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.entity.medium.ChargeOrder;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.room.TutorRoom;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.InviteCode;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.entity.user.UserRole;
import com.tellatia.entity.user.UserSocial;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActionService;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.AppService;
import com.zennora.live.service.client.DiscernService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MediaService;
import com.zennora.live.service.client.MessageService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.RoomService;
import com.zennora.live.service.client.UserService;
import com.zennora.live.service.client.UserWorkerService;
import com.zennora.live.service.client.medium.ChargeClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Apart from the singleton reference there are no fields, so methods called back to back do not
 * affect each other through this class; any shared state would belong to ServiceManager or the
 * clients it returns.
 */
public class ServiceCaller {

    /**
     * Set on the first getInstance call and kept from then on; it stays the only instance because
     * the constructor is private.
     */
    private static ServiceCaller instance;

    /**
     * Double-checked locking. The outer null test lets later calls skip the lock, and the inner
     * test stops two threads that both saw null from each building an instance.
     */
    public static ServiceCaller getInstance() {
        if (instance == null) {
            synchronized (ServiceCaller.class) {
                if (instance == null) {
                    instance = new ServiceCaller();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an instance; there is nothing to set up
     * because the class has no other fields.
     */
    private ServiceCaller() {}

    /**
     * Asks the message service to send a check code to the given phone. The callback gets
     * Boolean.TRUE for a 2xx answer and Boolean.FALSE for any other status, so TRUE means the
     * code was sent.
     */
    public void requestCheckCode(final ResultCallback callback, final String phone) {
        // The call is enqueued, not executed, so this method returns before the service answers
        // and the outcome arrives later through one of the two hooks.
        ServiceManager.getService(MessageService.class)
                .requestChekcCode(phone)
                .enqueue(new Callback<Void>() {
                    // Reached for any HTTP status; a Void call has no body, so the status says
                    // whether the code was sent (false for 4xx and 5xx).
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (callback != null) {
                            callback.onSuccess(response.isSuccessful());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Only calls that got no HTTP response land here: no connection, timeout,
                        // cancellation, or an exception while building the request or reading the
                        // body. Callers must therefore handle both a FALSE result and onError.
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Fetches the game record for gameId and passes the parsed UserGame to onSuccess. Retrofit's
     * Response.body() is null for any non-2xx status, so a rejected request shows up as
     * onSuccess(null), not onError.
     */
    public void getUserGame(final ResultCallback callback, int gameId) {
        ServiceManager.getService(UserService.class)
            .getUserGame(gameId)
            .enqueue(new Callback<UserGame>() {
                @Override
                public void onResponse(Call<UserGame> call, Response<UserGame> response) {
                    UserGame userGame = response.body();
                    if (callback != null) {
                        callback.onSuccess(userGame);
                    }
                }

                @Override
                public void onFailure(Call<UserGame> call, Throwable t) {
                    // Network errors, timeouts, cancellation and body conversion errors all end
                    // here, and none of them carries an HTTP status.
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Asks AppService for the latest app, passing the fixed type string "game" together with the
     * caller's platformId. A null LiveApp reaches onSuccess when the status is not 2xx or the body
     * is empty.
     */
    public void getLastApp(final ResultCallback callback, int platformId) {
        ServiceManager.getService(AppService.class)
            .getLastApp("game", platformId)
            .enqueue(new Callback<LiveApp>() {
                @Override
                public void onResponse(Call<LiveApp> call, Response<LiveApp> response) {
                    LiveApp app = response.body();
                    if (callback != null) {
                        callback.onSuccess(app);
                    }
                }

                @Override
                public void onFailure(Call<LiveApp> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Lists live intents for a platform. The list goes out just as the converter produced it,
     * without sorting, and null rather than an empty list marks an error status.
     */
    public void listLiveIntents(final ResultCallback callback, int platformId) {
        ServiceManager.getService(AppService.class)
            .listLiveIntent(platformId)
            .enqueue(new Callback<List<LiveIntent>>() {
                @Override
                public void onResponse(Call<List<LiveIntent>> call, Response<List<LiveIntent>> response) {
                    List<LiveIntent> intents = response.body();
                    if (callback != null) {
                        callback.onSuccess(intents);
                    }
                }

                @Override
                public void onFailure(Call<List<LiveIntent>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Claims the reward for an activity by its uid and returns the resulting UserBill. The request
     * is only enqueued, so two calls in quick succession send two requests; nothing here merges
     * them.
     */
    public void reward(final ResultCallback callback, int activityUid) {
        ServiceManager.getService(ActivityService.class)
            .reward(activityUid)
            .enqueue(new Callback<UserBill>() {
                @Override
                public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                    UserBill bill = response.body();
                    if (callback != null) {
                        callback.onSuccess(bill);
                    }
                }

                @Override
                public void onFailure(Call<UserBill> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Reads the user's record for one activity. As with the other getters, a non-2xx status yields
     * onSuccess(null).
     */
    public void getUserActivity(final ResultCallback callback, int activityUid) {
        ServiceManager.getService(ActivityService.class)
            .getUserActivity(activityUid)
            .enqueue(new Callback<UserActivity>() {
                @Override
                public void onResponse(Call<UserActivity> call, Response<UserActivity> response) {
                    UserActivity userActivity = response.body();
                    if (callback != null) {
                        callback.onSuccess(userActivity);
                    }
                }

                @Override
                public void onFailure(Call<UserActivity> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Reports effort by activity uid; notifyEffortByType does the same keyed by an effort type
     * instead.
     */
    public void notifyEffort(final ResultCallback callback, int activityUid) {
        // activityUid goes straight to InternalService.notifyEffort. The UserEffort body is
        // forwarded unchanged, or as null if the service answers with an error status.
        ServiceManager.getService(InternalService.class)
            .notifyEffort(activityUid)
            .enqueue(new Callback<UserEffort>() {
                @Override
                public void onResponse(Call<UserEffort> call, Response<UserEffort> response) {
                    UserEffort userEffort = response.body();
                    if (callback != null) {
                        callback.onSuccess(userEffort);
                    }
                }

                @Override
                public void onFailure(Call<UserEffort> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Puts the push id into a one-entry map under the key "wkPushId". A new map is built for each
     * call, so concurrent calls never share one. A null pushId is still stored, since HashMap
     * accepts null values.
     */
    public void putPushId(final ResultCallback callback, String pushId) {
        Map<String, String> map = new HashMap<>();
        map.put("wkPushId", pushId);
        ServiceManager.getService(UserService.class)
            .putPushId(map)
            .enqueue(new Callback<Device>() {
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    Device device = response.body();
                    if (callback != null) {
                        callback.onSuccess(device);
                    }
                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Fetches the user's binding for one platform id. The UserPlatform is forwarded as parsed, or
     * as null on a non-2xx status.
     */
    public void getUserPlatform(final ResultCallback callback, int platformId) {
        ServiceManager.getService(UserService.class)
            .getUserPlatform(platformId)
            .enqueue(new Callback<UserPlatform>() {
                @Override
                public void onResponse(Call<UserPlatform> call, Response<UserPlatform> response) {
                    UserPlatform userPlatform = response.body();
                    if (callback != null) {
                        callback.onSuccess(userPlatform);
                    }
                }

                @Override
                public void onFailure(Call<UserPlatform> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Deletes the social link socialUid and always passes 0 as the second argument to
     * UserService.deleteSocial. onResponse ignores the status, so onSuccess(null) follows both 2xx
     * and error answers; only a call with no response reaches onError.
     */
    public void deleteSocial(final ResultCallback callback, long socialUid) {
        ServiceManager.getService(UserService.class)
            .deleteSocial(socialUid, 0)
            .enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Creates an agent record from a view id. The created UserAgent arrives through onSuccess, or
     * null on a non-2xx status.
     */
    public void createAgent(final ResultCallback callback, String fromViewId) {
        ServiceManager.getService(RoleService.class)
            .createAgent(fromViewId)
            .enqueue(new Callback<UserAgent>() {
                @Override
                public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                    UserAgent userAgent = response.body();
                    if (callback != null) {
                        callback.onSuccess(userAgent);
                    }
                }

                @Override
                public void onFailure(Call<UserAgent> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Sends the code string exactly as given, so any trimming or case handling must happen before
     * the call. A code that the service rejects with an error status shows up as onSuccess(null),
     * not onError.
     */
    public void consumeInviteCode(final ResultCallback callback, String code) {
        ServiceManager.getService(InteractiveService.class)
            .consumeCode(code)
            .enqueue(new Callback<UserInviteCode>() {
                @Override
                public void onResponse(Call<UserInviteCode> call, Response<UserInviteCode> response) {
                    UserInviteCode userInviteCode = response.body();
                    if (callback != null) {
                        callback.onSuccess(userInviteCode);
                    }
                }

                @Override
                public void onFailure(Call<UserInviteCode> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Single-argument listing keyed by viewId. listSaleItemPaged calls an overload of the same
     * InteractiveService method with an organize id and a page number.
     */
    public void listSaleItem(final ResultCallback callback, String viewId) {
        ServiceManager.getService(InteractiveService.class)
            .listSaleItem(viewId)
            .enqueue(new Callback<List<SaleItem>>() {
                @Override
                public void onResponse(Call<List<SaleItem>> call, Response<List<SaleItem>> response) {
                    List<SaleItem> items = response.body();
                    if (callback != null) {
                        callback.onSuccess(items);
                    }
                }

                @Override
                public void onFailure(Call<List<SaleItem>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Looks up a tutor room by its view id through RoomService.getToutorRoom and forwards the
     * TutorRoom, or null on a non-2xx status.
     */
    public void getTutorRoom(final ResultCallback callback, String viewId) {
        ServiceManager.getService(RoomService.class)
            .getToutorRoom(viewId)
            .enqueue(new Callback<TutorRoom>() {
                @Override
                public void onResponse(Call<TutorRoom> call, Response<TutorRoom> response) {
                    TutorRoom room = response.body();
                    if (callback != null) {
                        callback.onSuccess(room);
                    }
                }

                @Override
                public void onFailure(Call<TutorRoom> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Takes no arguments. The returned list of platform bindings goes to onSuccess as parsed.
     */
    public void listUserPlatform(final ResultCallback callback) {
        ServiceManager.getService(UserService.class)
            .listUserPlatform()
            .enqueue(new Callback<List<UserPlatform>>() {
                @Override
                public void onResponse(Call<List<UserPlatform>> call, Response<List<UserPlatform>> response) {
                    List<UserPlatform> platforms = response.body();
                    if (callback != null) {
                        callback.onSuccess(platforms);
                    }
                }

                @Override
                public void onFailure(Call<List<UserPlatform>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * The Void response is not inspected. onSuccess(null) follows any HTTP status, including 4xx
     * and 5xx, and onError covers only calls that got no response.
     */
    public void deleteCharge(final ResultCallback callback, String chargeUid) {
        ServiceManager.getService(ChargeClient.class)
            .delete(chargeUid)
            .enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Same response type as notifyEffort, but keyed by effortType rather than an activity uid.
     */
    public void notifyEffortByType(final ResultCallback callback, int effortType) {
        // effortType goes to the service unchanged. The returned UserEffort arrives through
        // onSuccess, or null on a non-2xx status.
        ServiceManager.getService(InternalService.class)
            .notifyEffortByType(effortType)
            .enqueue(new Callback<UserEffort>() {
                @Override
                public void onResponse(Call<UserEffort> call, Response<UserEffort> response) {
                    UserEffort effort = response.body();
                    if (callback != null) {
                        callback.onSuccess(effort);
                    }
                }

                @Override
                public void onFailure(Call<UserEffort> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Builds a MediaKey request. The object key is the caller's key joined to the suffix with a
     * dot, the target is the uid string, and the target type is fixed at 2005. The suffix is also
     * set in its own field.
     */
    public void getMediaKey(final ResultCallback callback, String suffix, String uid, String key) {
        MediaKey mediaKey = new MediaKey();
        mediaKey.setSuffix(suffix);
        mediaKey.setTargetId(uid);
        mediaKey.setTargetType(2005);
        // For example, key "avatar" and suffix "png" give "avatar.png". String.format writes a
        // null argument as the text "null", so a null key with suffix "png" gives "null.png".
        mediaKey.setKey(String.format("%s.%s", key, suffix));
        ServiceManager.getService(MediaService.class)
            .getKey(mediaKey)
            .enqueue(new Callback<MediaKey>() {
                @Override
                public void onResponse(Call<MediaKey> call, Response<MediaKey> response) {
                    // This local shadows the outer key parameter. Inside onResponse, key is the
                    // MediaKey the service returned, and it is null on a non-2xx status.
                    MediaKey key = response.body();
                    if (callback != null) {
                        callback.onSuccess(key);
                    }
                }

                @Override
                public void onFailure(Call<MediaKey> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * No id is passed. Whatever agent record the service returns arrives through onSuccess, or
     * null on an error status.
     */
    public void getUserAgent(final ResultCallback callback) {
        ServiceManager.getService(RoleService.class)
            .getUserAgent()
            .enqueue(new Callback<UserAgent>() {
                @Override
                public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                    UserAgent userAgent = response.body();
                    if (callback != null) {
                        callback.onSuccess(userAgent);
                    }
                }

                @Override
                public void onFailure(Call<UserAgent> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * limit is passed through without checks, so zero or negative values reach the service as they
     * are.
     */
    public void listInviteCode(final ResultCallback callback, long agentUid, int limit) {
        ServiceManager.getService(InteractiveService.class)
            .listInviteCode(agentUid, limit)
            .enqueue(new Callback<List<InviteCode>>() {
                @Override
                public void onResponse(Call<List<InviteCode>> call, Response<List<InviteCode>> response) {
                    List<InviteCode> codes = response.body();
                    if (callback != null) {
                        callback.onSuccess(codes);
                    }
                }

                @Override
                public void onFailure(Call<List<InviteCode>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Creating merchant codes answers with a list of InviteCode rather than a single one, and the
     * list is forwarded as is.
     */
    public void createMerchantCode(final ResultCallback callback, long agentUid) {
        ServiceManager.getService(InteractiveService.class)
            .createMerchantCode(agentUid)
            .enqueue(new Callback<List<InviteCode>>() {
                @Override
                public void onResponse(Call<List<InviteCode>> call, Response<List<InviteCode>> response) {
                    List<InviteCode> codes= response.body();
                    if (callback != null) {
                        callback.onSuccess(codes);
                    }
                }

                @Override
                public void onFailure(Call<List<InviteCode>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Builds a UserSocial with only the target id and type TYPE_TEACHER set, then posts it through
     * createSocial. createSocialKindZero follows the same steps with TYPE_FOLLOWING.
     */
    public void createSocialKindThree(final ResultCallback callback, long targetUid) {
        UserSocial userSocial = new UserSocial();
        userSocial.setTargetId(targetUid);
        userSocial.setType(UserSocial.TYPE_TEACHER);
        ServiceManager.getService(UserService.class)
            .createSocial(userSocial)
            .enqueue(new Callback<UserSocial>() {
                @Override
                public void onResponse(Call<UserSocial> call, Response<UserSocial> response) {
                    UserSocial social = response.body();
                    if (callback != null) {
                        callback.onSuccess(social);
                    }
                }

                @Override
                public void onFailure(Call<UserSocial> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Takes no arguments and forwards the UserWorker record, or null on a non-2xx status.
     */
    public void getUserWork(final ResultCallback callback) {
        ServiceManager.getService(UserWorkerService.class)
            .getUserWork()
            .enqueue(new Callback<UserWorker>() {
                @Override
                public void onResponse(Call<UserWorker> call, Response<UserWorker> response) {
                    UserWorker worker = response.body();
                    if (callback != null) {
                        callback.onSuccess(worker);
                    }
                }

                @Override
                public void onFailure(Call<UserWorker> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * onSuccess can get three values: TRUE, FALSE, or null when the status is not 2xx or the body
     * is empty. Boolean.TRUE.equals(result) treats null as not existing.
     */
    public void checkUserProfileExist(final ResultCallback callback, String openId) {
        ServiceManager.getService(UserService.class)
            .checkUserProfileExist(openId)
            .enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    Boolean exists = response.body();
                    if (callback != null) {
                        callback.onSuccess(exists);
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Only uid and role are set, so level keeps UserRole's default. appointRole sets level as well
     * and posts to a different endpoint.
     */
    public void saveUserRole(final ResultCallback callback, long uid, int role) {
        UserRole userRole = new UserRole();
        userRole.setUid(uid);
        userRole.setRole(role);
        ServiceManager.getService(RoleService.class)
            .save(userRole)
            .enqueue(new Callback<UserRole>() {
                @Override
                public void onResponse(Call<UserRole> call, Response<UserRole> response) {
                    UserRole result = response.body();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call<UserRole> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * The state int is sent as its decimal string under "state", so 3 becomes "3". The map holds
     * only that key, so no other sale item field is part of the request.
     */
    public void updateSaleItemState(final ResultCallback callback, String viewId, int state) {
        Map<String, String> map = new HashMap<>();
        map.put("state", state + "");
        ServiceManager.getService(InteractiveService.class)
            .updateSaleItem(viewId, map)
            .enqueue(new Callback<SaleItem>() {
                @Override
                public void onResponse(Call<SaleItem> call, Response<SaleItem> response) {
                    SaleItem item = response.body();
                    if (callback != null) {
                        callback.onSuccess(item);
                    }
                }

                @Override
                public void onFailure(Call<SaleItem> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Asks for one worker task with no arguments. A null task reaches onSuccess for a non-2xx
     * status or an empty body.
     */
    public void pullOneWorkerTask(final ResultCallback callback) {
        ServiceManager.getService(UserWorkerService.class)
            .pullOne()
            .enqueue(new Callback<UserWorkerTask>() {
                @Override
                public void onResponse(Call<UserWorkerTask> call, Response<UserWorkerTask> response) {
                    UserWorkerTask task = response.body();
                    if (callback != null) {
                        callback.onSuccess(task);
                    }
                }

                @Override
                public void onFailure(Call<UserWorkerTask> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Fetches the army whose owner is uid; null on a non-2xx status.
     */
    public void getArmy(final ResultCallback callback, long uid) {
        // uid goes through as a long. Only a request that gets no HTTP response at all reaches
        // onError.
        ServiceManager.getService(RoleService.class)
            .getArmy(uid)
            .enqueue(new Callback<Army>() {
                @Override
                public void onResponse(Call<Army> call, Response<Army> response) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Army> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Takes no arguments and forwards the UserArmy, or null on an error status.
     */
    public void getUserArmy(final ResultCallback callback) {
        ServiceManager.getService(RoleService.class)
            .getUserArmy()
            .enqueue(new Callback<UserArmy>() {
                @Override
                public void onResponse(Call<UserArmy> call, Response<UserArmy> response) {
                    UserArmy army = response.body();
                    if (callback != null) {
                        callback.onSuccess(army);
                    }
                }

                @Override
                public void onFailure(Call<UserArmy> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Builds a Report from the arguments, marks it STATE_SUBMIT and stamps it with the time before
     * posting it. The service's copy of the report comes back through onSuccess.
     */
    public void addReport(final ResultCallback callback, String content, String reporterId, List<String> imgs, int type, int targetType, String targetId) {
        Report report = new Report();
        report.setContent(content);
        report.setImgs(imgs);
        report.setState(Report.STATE_SUBMIT);
        report.setType(type);
        report.setTargetId(targetId);
        report.setTargetType(targetType);
        // System.currentTimeMillis() is the device clock in epoch milliseconds. It is read when
        // the report is built, so a delayed request still carries the earlier time.
        report.setTime(System.currentTimeMillis());
        ServiceManager.getService(ActionService.class)
            .addReport(report)
            .enqueue(new Callback<Report>() {
                @Override
                public void onResponse(Call<Report> call, Response<Report> response) {
                    Report rpt = response.body();
                    if (callback != null) {
                        callback.onSuccess(rpt);
                    }
                }

                @Override
                public void onFailure(Call<Report> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Fetches the fans record for one agent uid and forwards it, or null on a non-2xx status.
     */
    public void getAgentFans(final ResultCallback callback, long agentUid) {
        ServiceManager.getService(InteractiveService.class)
            .getAgentFans(agentUid)
            .enqueue(new Callback<AgentFans>() {
                @Override
                public void onResponse(Call<AgentFans> call, Response<AgentFans> response) {
                    AgentFans fans = response.body();
                    if (callback != null) {
                        callback.onSuccess(fans);
                    }
                }

                @Override
                public void onFailure(Call<AgentFans> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * page is forwarded without checks, so the caller picks the first-page number the service
     * expects. An error status gives onSuccess(null), not an empty list.
     */
    public void listSaleItemPaged(final ResultCallback callback, String organizeId, int page) {
        ServiceManager.getService(InteractiveService.class)
            .listSaleItem(organizeId, page)
            .enqueue(new Callback<List<SaleItem>>() {
                @Override
                public void onResponse(Call<List<SaleItem>> call, Response<List<SaleItem>> response) {
                    List<SaleItem> items = response.body();
                    if (callback != null) {
                        callback.onSuccess(items);
                    }
                }

                @Override
                public void onFailure(Call<List<SaleItem>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Takes no arguments. The list of role tabs is forwarded as parsed, or as null on a non-2xx
     * status.
     */
    public void listRoleUserTabs(final ResultCallback callback) {
        ServiceManager.getService(InternalService.class)
            .listRoleUserTab()
            .enqueue(new Callback<List<RoleUserTab>>() {
                @Override
                public void onResponse(Call<List<RoleUserTab>> call, Response<List<RoleUserTab>> response) {
                    List<RoleUserTab> tabs = response.body();
                    if (callback != null) {
                        callback.onSuccess(tabs);
                    }
                }

                @Override
                public void onFailure(Call<List<RoleUserTab>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Identifies a user by platform id plus that user's id on the platform; both values go to the
     * service unchanged.
     */
    public void getPlatformUser(final ResultCallback callback, int platformId, String platformUserId) {
        ServiceManager.getService(InteractiveService.class)
            .getPlatformUser(platformId, platformUserId)
            .enqueue(new Callback<PlatformUser>() {
                @Override
                public void onResponse(Call<PlatformUser> call, Response<PlatformUser> response) {
                    PlatformUser user = response.body();
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onFailure(Call<PlatformUser> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * As in checkUserProfileExist, a null Boolean arrives on an error status and must be checked
     * before unboxing.
     */
    public void checkUserPlatformExist(final ResultCallback callback, int userPlatformId, String platformType) {
        // userPlatformId is an int and platformType a string, and both are passed unchanged to
        // UserService.checkUserPlatformExist.
        ServiceManager.getService(UserService.class)
            .checkUserPlatformExist(userPlatformId, platformType)
            .enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    Boolean exists = response.body();
                    if (callback != null) {
                        callback.onSuccess(exists);
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Lists media groups for one platform id and forwards the list, or null on a non-2xx status.
     */
    public void listMediaGroups(final ResultCallback callback, int platformId) {
        ServiceManager.getService(AppService.class)
            .listMediaGroup(platformId)
            .enqueue(new Callback<List<MediaGroup>>() {
                @Override
                public void onResponse(Call<List<MediaGroup>> call, Response<List<MediaGroup>> response) {
                    List<MediaGroup> groups = response.body();
                    if (callback != null) {
                        callback.onSuccess(groups);
                    }
                }

                @Override
                public void onFailure(Call<List<MediaGroup>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * A new UserSocial is built on each call. Fields other than target id and type are left unset.
     */
    public void createSocialKindZero(final ResultCallback callback, long targetUid) {
        UserSocial userSocial = new UserSocial();
        userSocial.setTargetId(targetUid);
        userSocial.setType(UserSocial.TYPE_FOLLOWING);
        ServiceManager.getService(UserService.class)
            .createSocial(userSocial)
            .enqueue(new Callback<UserSocial>() {
                @Override
                public void onResponse(Call<UserSocial> call, Response<UserSocial> response) {
                    UserSocial social = response.body();
                    if (callback != null) {
                        callback.onSuccess(social);
                    }
                }

                @Override
                public void onFailure(Call<UserSocial> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Copies exactly three fields of userAgent (gameId, platformId and fansCount) into string
     * values, so other changes on the object are not sent; saveAgent sends the whole entity.
     * userAgent must not be null, because its getters run before the request is built.
     */
    public void updateUserAgentFields(final ResultCallback callback, long uid, UserAgent userAgent) {
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" gives the string form of each value, so a gameId of 12 is sent as
        // "12".
        map.put("gameId", userAgent.getGameId() + "");
        map.put("platformId", userAgent.getPlatformId() + "");
        map.put("fansCount", userAgent.getFansCount() + "");
        ServiceManager.getService(RoleService.class)
            .updateUserAgent(uid, map)
            .enqueue(new Callback<UserAgent>() {
                @Override
                public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                    UserAgent agent = response.body();
                    if (callback != null) {
                        callback.onSuccess(agent);
                    }
                }

                @Override
                public void onFailure(Call<UserAgent> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Sends the whole UserAgent entity. The three map-based updates send only chosen fields to
     * updateUserAgent instead.
     */
    public void saveAgent(final ResultCallback callback, UserAgent userAgent) {
        ServiceManager.getService(RoleService.class)
            .saveAgent(userAgent)
            .enqueue(new Callback<UserAgent>() {
                @Override
                public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                    UserAgent agent = response.body();
                    if (callback != null) {
                        callback.onSuccess(agent);
                    }
                }

                @Override
                public void onFailure(Call<UserAgent> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Single-field update where column is the only map key. For example, column "level" with value
     * "2" sends {level=2}. The column name is not checked against known fields.
     */
    public void updateUserAgentField(final ResultCallback callback, long uid, String column, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(column, value);
        ServiceManager.getService(RoleService.class)
            .updateUserAgent(uid, map)
            .enqueue(new Callback<UserAgent>() {
                @Override
                public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                    UserAgent agent = response.body();
                    if (callback != null) {
                        callback.onSuccess(agent);
                    }
                }

                @Override
                public void onFailure(Call<UserAgent> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Passes the caller's map to updateUserAgent without adding or removing keys. An empty map
     * still sends a request.
     */
    public void updateUserAgentMap(final ResultCallback callback, long uid, Map<String, String> map) {
        ServiceManager.getService(RoleService.class)
            .updateUserAgent(uid, map)
            .enqueue(new Callback<UserAgent>() {
                @Override
                public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                    UserAgent agent = response.body();
                    if (callback != null) {
                        callback.onSuccess(agent);
                    }
                }

                @Override
                public void onFailure(Call<UserAgent> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Saves the whole UserGame entity; updateUserGame sends a field map instead.
     */
    public void saveGame(final ResultCallback callback, UserGame userGame) {
        // The UserGame that comes back is the service's version of the record and is forwarded as
        // is.
        ServiceManager.getService(UserService.class)
            .saveGame(userGame)
            .enqueue(new Callback<UserGame>() {
                @Override
                public void onResponse(Call<UserGame> call, Response<UserGame> response) {
                    UserGame game = response.body();
                    if (callback != null) {
                        callback.onSuccess(game);
                    }
                }

                @Override
                public void onFailure(Call<UserGame> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Field-map update keyed by gameId; only the keys in map go to the service.
     */
    public void updateUserGame(final ResultCallback callback, int gameId, Map<String, String> map) {
        ServiceManager.getService(UserService.class)
            .updateUserGame(gameId, map)
            .enqueue(new Callback<UserGame>() {
                @Override
                public void onResponse(Call<UserGame> call, Response<UserGame> response) {
                    UserGame game = response.body();
                    if (callback != null) {
                        callback.onSuccess(game);
                    }
                }

                @Override
                public void onFailure(Call<UserGame> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Fetches a DiscernUserInfo for an openId and a game. acceptDiscern takes a DiscernUserInfo
     * and returns the resulting UserGame.
     */
    public void getDiscernResult(final ResultCallback callback, String openId, int gameId) {
        ServiceManager.getService(DiscernService.class)
            .getDiscernResult(openId, gameId)
            .enqueue(new Callback<DiscernUserInfo>() {
                @Override
                public void onResponse(Call<DiscernUserInfo> call, Response<DiscernUserInfo> response) {
                    DiscernUserInfo info = response.body();
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }

                @Override
                public void onFailure(Call<DiscernUserInfo> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Posts the DiscernUserInfo to UserService rather than DiscernService. The answer is a
     * UserGame, not the info object.
     */
    public void acceptDiscern(final ResultCallback callback, DiscernUserInfo info) {
        ServiceManager.getService(UserService.class)
            .acceptDiscern(info)
            .enqueue(new Callback<UserGame>() {
                @Override
                public void onResponse(Call<UserGame> call, Response<UserGame> response) {
                    UserGame game = response.body();
                    if (callback != null) {
                        callback.onSuccess(game);
                    }
                }

                @Override
                public void onFailure(Call<UserGame> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Builds a Read with target id, target type and action. Unlike addReport, no time is set here.
     */
    public void markRead(final ResultCallback callback, String targetId, int targetType, int action) {
        Read read = new Read();
        read.setTargetId(targetId);
        read.setTargetType(targetType);
        read.setAction(action);
        ServiceManager.getService(ActionService.class)
            .onRead(read)
            .enqueue(new Callback<Read>() {
                @Override
                public void onResponse(Call<Read> call, Response<Read> response) {
                    Read result = response.body();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call<Read> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Sets level in addition to uid and role, and posts to RoleService.appointRole rather than
     * save.
     */
    public void appointRole(final ResultCallback callback, long uid, int level, int role) {
        UserRole userRole = new UserRole();
        userRole.setUid(uid);
        userRole.setRole(role);
        userRole.setLevel(level);
        ServiceManager.getService(RoleService.class)
            .appointRole(userRole)
            .enqueue(new Callback<UserRole>() {
                @Override
                public void onResponse(Call<UserRole> call, Response<UserRole> response) {
                    UserRole ur = response.body();
                    if (callback != null) {
                        callback.onSuccess(ur);
                    }
                }

                @Override
                public void onFailure(Call<UserRole> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * A Void call's body() is null in every case, so onSuccess always gets null, including after
     * error statuses.
     */
    public void deleteRole(final ResultCallback callback, long uid, int role) {
        ServiceManager.getService(RoleService.class)
            .delete(uid, role)
            .enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    Void result = response.body();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Creates an invite code for one gameId and forwards it, or null on a non-2xx status.
     */
    public void createInviteCode(final ResultCallback callback, int gameId) {
        ServiceManager.getService(InteractiveService.class)
            .createInviteCode(gameId)
            .enqueue(new Callback<InviteCode>() {
                @Override
                public void onResponse(Call<InviteCode> call, Response<InviteCode> response) {
                    InviteCode code = response.body();
                    if (callback != null) {
                        callback.onSuccess(code);
                    }
                }

                @Override
                public void onFailure(Call<InviteCode> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Takes no arguments. The InviteCode the service returns is forwarded, or null on an error
     * status.
     */
    public void disableInviteCode(final ResultCallback callback) {
        ServiceManager.getService(InteractiveService.class)
            .disableInviteCode()
            .enqueue(new Callback<InviteCode>() {
                @Override
                public void onResponse(Call<InviteCode> call, Response<InviteCode> response) {
                    InviteCode code = response.body();
                    if (callback != null) {
                        callback.onSuccess(code);
                    }
                }

                @Override
                public void onFailure(Call<InviteCode> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Nullable Integers let the caller skip either field, because a null argument leaves its key
     * out of the map. For example, state 2 and level null send only {state=2}. Both null send an
     * empty map, and the request is still made.
     */
    public void updateUserAgentStateLevel(final ResultCallback callback, long uid, Integer state, Integer level) {
        Map<String, String> map = new HashMap<>();
        if (state != null) {
            map.put("state", state + "");
        }
        if (level != null) {
            map.put("level", level + "");
        }
        ServiceManager.getService(RoleService.class)
            .updateUserAgent(uid, map)
            .enqueue(new Callback<UserAgent>() {
                @Override
                public void onResponse(Call<UserAgent> call, Response<UserAgent> response) {
                    UserAgent agent = response.body();
                    if (callback != null) {
                        callback.onSuccess(agent);
                    }
                }

                @Override
                public void onFailure(Call<UserAgent> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Only the sale item id is set on the new UserSaleItem. The Void response is ignored, so
     * onSuccess(null) follows any HTTP status.
     */
    public void saveUserSaleItem(final ResultCallback callback, String saleItemId) {
        UserSaleItem usi = new UserSaleItem();
        usi.setSaleItemId(saleItemId);
        ServiceManager.getService(InteractiveService.class)
            .save(usi)
            .enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * The cursor string goes to the service unchanged and the whole CursorPage comes back, so the
     * caller must keep the cursor between calls.
     */
    public void cursorUserSaleItem(final ResultCallback callback, int gameId, String cursor) {
        ServiceManager.getService(InteractiveService.class)
            .cursorUserSaleItem(gameId, cursor)
            .enqueue(new Callback<CursorPage<UserSaleItem>>() {
                @Override
                public void onResponse(Call<CursorPage<UserSaleItem>> call, Response<CursorPage<UserSaleItem>> response) {
                    CursorPage<UserSaleItem> userSaleItemCursorPage = response.body();
                    if (callback != null) {
                        callback.onSuccess(userSaleItemCursorPage);
                    }
                }

                @Override
                public void onFailure(Call<CursorPage<UserSaleItem>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Sends the whole targetIds array in one request, always with 0 as the first argument. The
     * answer is a list of UserSocial.
     */
    public void createBatchSocial(final ResultCallback callback, long[] targetIds) {
        ServiceManager.getService(UserService.class)
            .createBatchSocial(0, targetIds)
            .enqueue(new Callback<List<UserSocial>>() {
                @Override
                public void onResponse(Call<List<UserSocial>> call, Response<List<UserSocial>> response) {
                    List<UserSocial> socials = response.body();
                    if (callback != null) {
                        callback.onSuccess(socials);
                    }
                }

                @Override
                public void onFailure(Call<List<UserSocial>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * state always goes into the map. image is added only when TextUtils.isEmpty is false, so both
     * null and "" leave it out. For example, state 1 with image "" sends {state=1}.
     */
    public void updateUserTask(final ResultCallback callback, String taskUid, int state, String image) {
        Map<String, String> map = new HashMap<>();
        map.put("state", state + "");
        if (!TextUtils.isEmpty(image)) {
            map.put("image", image);
        }
        ServiceManager.getService(UserWorkerService.class)
                .updateUserTask(taskUid, map)
                .enqueue(new Callback<UserWorkerTask>() {
                    @Override
                    public void onResponse(Call<UserWorkerTask> call, Response<UserWorkerTask> response) {
                        UserWorkerTask task = response.body();
                        if (callback != null) {
                            callback.onSuccess(task);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserWorkerTask> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * uid is an int here, while listUserTasks takes a long uid. limit and cursor are passed
     * unchanged.
     */
    public void cursorTask(final ResultCallback callback, int uid, int limit, String cursor) {
        ServiceManager.getService(UserWorkerService.class)
            .cursorTask(uid, limit, cursor)
            .enqueue(new Callback<CursorPage<UserWorkerTask>>() {
                @Override
                public void onResponse(Call<CursorPage<UserWorkerTask>> call, Response<CursorPage<UserWorkerTask>> response) {
                    CursorPage<UserWorkerTask> page = response.body();
                    if (callback != null) {
                        callback.onSuccess(page);
                    }
                }

                @Override
                public void onFailure(Call<CursorPage<UserWorkerTask>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Offset paging: the state filter, start and amount go to the service unchanged, and the
     * PageData is forwarded as parsed.
     */
    public void pageUserTasks(final ResultCallback callback, int state, int start, int amount) {
        ServiceManager.getService(UserWorkerService.class)
            .page(state, start, amount)
            .enqueue(new Callback<PageData<UserWorkerTask>>() {
                @Override
                public void onResponse(Call<PageData<UserWorkerTask>> call, Response<PageData<UserWorkerTask>> response) {
                    PageData<UserWorkerTask> pd = response.body();
                    if (callback != null) {
                        callback.onSuccess(pd);
                    }
                }

                @Override
                public void onFailure(Call<PageData<UserWorkerTask>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * timestamp is a long that goes to UserWorkerService.list unchanged together with the uid.
     */
    public void listUserTasks(final ResultCallback callback, long uid, long timestamp) {
        ServiceManager.getService(UserWorkerService.class)
            .list(uid, timestamp)
            .enqueue(new Callback<List<UserWorkerTask>>() {
                @Override
                public void onResponse(Call<List<UserWorkerTask>> call, Response<List<UserWorkerTask>> response) {
                    List<UserWorkerTask> tasks = response.body();
                    if (callback != null) {
                        callback.onSuccess(tasks);
                    }
                }

                @Override
                public void onFailure(Call<List<UserWorkerTask>> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Builds an AgentFans holding only the agent uid and image URL, then posts it through
     * saveAgentFas.
     */
    public void saveAgentFans(final ResultCallback callback, long uid, String imgUrl) {
        AgentFans fans = new AgentFans();
        fans.setAgentUid(uid);
        fans.setImage(imgUrl);
        ServiceManager.getService(InteractiveService.class)
            .saveAgentFas(fans)
            .enqueue(new Callback<AgentFans>() {
                @Override
                public void onResponse(Call<AgentFans> call, Response<AgentFans> response) {
                    AgentFans fansResult = response.body();
                    if (callback != null) {
                        callback.onSuccess(fansResult);
                    }
                }

                @Override
                public void onFailure(Call<AgentFans> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Posts the caller's UserPlatform entity as given and forwards the service's version of it.
     */
    public void saveUserPlatform(final ResultCallback callback, UserPlatform entity) {
        ServiceManager.getService(UserService.class)
            .saveUserPlatform(entity)
            .enqueue(new Callback<UserPlatform>() {
                @Override
                public void onResponse(Call<UserPlatform> call, Response<UserPlatform> response) {
                    UserPlatform result = response.body();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call<UserPlatform> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Maps the arguments onto a new UserArmy: uid becomes the army uid, nick the platform user id,
     * imageUrl the image path and platformType the state.
     */
    public void saveUserArmy(final ResultCallback callback, int platformType, long uid, String nick, String imageUrl) {
        UserArmy army = new UserArmy();
        army.setArmyUid(uid);
        army.setPlatformUserId(nick);
        army.setImagePath(imageUrl);
        army.setState(platformType);
        ServiceManager.getService(RoleService.class)
            .saveUserArmy(army)
            .enqueue(new Callback<UserArmy>() {
                @Override
                public void onResponse(Call<UserArmy> call, Response<UserArmy> response) {
                    UserArmy result = response.body();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call<UserArmy> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Identifies the playmate by uid and gameId; only the keys in the caller's map are sent.
     */
    public void updatePlaymate(final ResultCallback callback, long uid, int gameId, Map<String, String> map) {
        ServiceManager.getService(RoleService.class)
            .updatePlaymate(uid, gameId, map)
            .enqueue(new Callback<Playmate>() {
                @Override
                public void onResponse(Call<Playmate> call, Response<Playmate> response) {
                    Playmate playmate = response.body();
                    if (callback != null) {
                        callback.onSuccess(playmate);
                    }
                }

                @Override
                public void onFailure(Call<Playmate> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * The parameter named pet is an AgentGuard and is posted as given. The returned AgentGuard is
     * forwarded, or null on an error status.
     */
    public void saveAgentGuard(final ResultCallback callback, AgentGuard pet) {
        ServiceManager.getService(InteractiveService.class)
            .saveAgentGuard(pet)
            .enqueue(new Callback<AgentGuard>() {
                @Override
                public void onResponse(Call<AgentGuard> call, Response<AgentGuard> response) {
                    AgentGuard result = response.body();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call<AgentGuard> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }

    /**
     * Copies medium, medium type, cost medium and cost medium type from ware into a new
     * ChargeOrder and sets channel to 1. ware must not be null, because its getters run first.
     */
    public void createWxOrder(final ResultCallback callback, Ware ware) {
        ChargeOrder order = new ChargeOrder();
        order.setMedium(ware.getMedium());
        order.setMediumType(ware.getMediumType());
        order.setCostMedium(ware.getCostMedium());
        order.setCostMediumType(ware.getCostMediumType());
        order.setChannel(1);
        ServiceManager.getService(ChargeClient.class)
            .orderWx(order)
            .enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The service answers with a plain String that goes to onSuccess unchanged, or
                    // null on a non-2xx status.
                    String result = response.body();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    }
                }
            });
    }
}
