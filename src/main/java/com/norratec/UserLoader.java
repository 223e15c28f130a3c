/*
 * Sends asynchronous Retrofit requests for user-related data through one shared loader. Each
 * public method looks up a service interface through ServiceManager, builds one call from its
 * arguments and enqueues it. The result comes back later through the caller's ResultCallback.
 * Failures go to onError with the Throwable, and any HTTP response goes to onSuccess with the
 * deserialized body. The methods share no state apart from the singleton, so they may be called in
 * any order and each request is independent. Most list methods forward a cursor string and return
 * a CursorPage, so paging depends only on what the caller passes in.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.AgentGuard;
import com.tellatia.entity.interactive.Playmate;
import com.tellatia.entity.interactive.UserInviteCode;
import com.tellatia.entity.internal.RoleUser;
import com.tellatia.entity.internal.UserRank;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.entity.user.UserSocial;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.ActivityService;
import com.zennora.live.service.client.InteractiveService;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.RankService;
import com.zennora.live.service.client.RoleService;
import com.zennora.live.service.client.UserService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * User相关数据请求
 */
public class UserLoader {

    /**
     * Created lazily by getInstance and then reused. The loader has no other fields, so this one
     * object carries no per-request state.
     */
    private static UserLoader instance;

    /**
     * Private, so getInstance is the only way to obtain a loader.
     */
    private UserLoader() {
    }

    public static UserLoader getInstance() {
        // The outer null check skips locking once the instance exists. The inner check, made while
        // holding the lock, stops two threads that both saw null from each creating a loader.
        if (instance == null) {
            synchronized (UserLoader.class) {
                if (instance == null) {
                    instance = new UserLoader();
                }
            }
        }
        return instance;
    }

    public void discard(ResultCallback callback){

    }

    /**
     * 加载好友
     * @param me        用户id
     * @param cursor    游标地址
     */
    public void loadFriends(final ResultCallback callback, int me, String cursor) {
        // enqueue returns at once and the request runs asynchronously. Retrofit later calls
        // exactly one of onFailure or onResponse. me and cursor are forwarded unchanged.
        ServiceManager.getService(UserService.class).cursorFriend(me, cursor).enqueue(new Callback<CursorPage<User>>() {
            // onFailure covers network errors and exceptions raised while building the request or
            // converting the body. The Throwable is passed on without wrapping.
            @Override
            public void onFailure(Call<CursorPage<User>> call, Throwable t) {
                // A null callback is allowed. The request is still sent and its outcome is
                // dropped. Every handler in this class repeats the same guard.
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                // onResponse runs for every HTTP reply, not only successful ones. For a non-2xx
                // status, Retrofit leaves body() null, so onSuccess then receives null instead of
                // a page.
                CursorPage<User> rooms = response.body();

                if (callback != null)
                    callback.onSuccess(rooms);
            }
        });
    }


    /**
     * 按邀请码加载用户
     *
     * @param callback 结果回调
     * @param me       用户id
     */
    public void loadUsersByInviteCode(final ResultCallback callback, int me, String cursor) {
        // Follows the same request-and-relay pattern as loadFriends, but calls listByInviteCode.
        // The result is again a CursorPage of plain users.
        ServiceManager.getService(UserService.class).listByInviteCode(me, cursor).enqueue(new Callback<CursorPage<User>>() {
            @Override
            public void onFailure(Call<CursorPage<User>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                CursorPage<User> rooms = response.body();

                if (callback != null)
                    callback.onSuccess(rooms);
            }
        });
    }

    /**
     * 获取用户代理列表
     */
    public void loadUserAgents(final ResultCallback callback, int me, int size, String cursor) {
        // size is passed straight through with me and cursor. Each page entry pairs a UserAgent
        // with a User inside a DataFeed, and the page is handed over without unpacking.
        ServiceManager.getService(RoleService.class).cursorUserAgent(me, size, cursor).enqueue(new Callback<CursorPage<DataFeed<UserAgent, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserAgent, User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserAgent, User>>> call, Response<CursorPage<DataFeed<UserAgent, User>>> response) {
                CursorPage<DataFeed<UserAgent, User>> rooms = response.body();

                if (callback != null)
                    callback.onSuccess(rooms);
            }


        });
    }


    /**
     * 获取机器人列表
     * @param callback 结果回调
     * @param me       用户id
     */
    public void loadRobots(final ResultCallback callback, int me, String cursor) {
        // Goes through InternalService instead of UserService. Otherwise the flow matches
        // loadFriends, including a null body on an error status.
        ServiceManager.getService(InternalService.class).cursorRobot(me, cursor).enqueue(new Callback<CursorPage<User>>() {
            @Override
            public void onFailure(Call<CursorPage<User>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                CursorPage<User> rooms = response.body();

                if (callback != null)
                    callback.onSuccess(rooms);
            }
        });
    }

    /**
     * 加载用户的推荐码列表
     *
     * @param callback 表示调用返回的结果
     * @param me       表示用户userId
     */
    public void loadInviteCodes(final ResultCallback callback, int me, int size, String cursor) {
        // The page is relayed to onSuccess untouched, so any filtering or merging of pages is left
        // to the caller.
        ServiceManager.getService(InteractiveService.class).cursorCodeByUser(me, size, cursor).enqueue(new Callback<CursorPage<DataFeed<UserInviteCode, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserInviteCode, User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserInviteCode, User>>> call, Response<CursorPage<DataFeed<UserInviteCode, User>>> response) {
                CursorPage<DataFeed<UserInviteCode, User>> rooms = response.body();

                if (callback != null)
                    callback.onSuccess(rooms);
            }


        });
    }


    /**
     * 获取社交目标列表（类型 3）
     *
     * @param callback 表示调用返回的结果
     * @param me       表示用户userId
     * @param size     获取条数
     * @param cursor   游标唯一值
     */
    public void loadSocialTargets(final ResultCallback callback, long me, int size, String cursor) {
        // The second argument is fixed at 3. loadFollowed sends the identical cursorSocialTarget
        // request with 0 in that position, so the two methods differ only in this constant. me is
        // a long here, unlike the int ids used by most methods in this class.
        ServiceManager.getService(UserService.class).cursorSocialTarget(me, 3, size, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                        if (callback != null)
                            callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> response) {
                        CursorPage<DataFeed<UserSocial, User>> page = response.body();

                        if (callback != null)
                            callback.onSuccess(page);
                    }
                });
    }

    /**
     * Despite the name, the request goes to InteractiveService.cursorByAgent, while
     * loadAgentPlatforms is the method that calls cursorByUser. Both return the same page type, so
     * swapping the two calls would still compile.
     */
    public void loadPlatformsByUser(final ResultCallback callback, final int me, String cursor) {
        ServiceManager.getService(InteractiveService.class).cursorByAgent(me, cursor).enqueue(new Callback<CursorPage<DataFeed<UserPlatform, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserPlatform, User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserPlatform, User>>> call, Response<CursorPage<DataFeed<UserPlatform, User>>> response) {
                CursorPage<DataFeed<UserPlatform, User>> roles = response.body();

                if (callback != null)
                    callback.onSuccess(roles);
            }
        });
    }

    /**
     * 获取gm
     *
     * @param callback 表示调用返回的结果
     */
    public void loadGm(final ResultCallback callback) {
        // Takes no id, so the service alone decides which user is returned. The single User is
        // passed to onSuccess, or null on an error status.
        ServiceManager.getService(UserService.class).getGm().enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User me = response.body();

                if (callback != null)
                    callback.onSuccess(me);
            }
        });
    }

    /**
     * 获取社交目标列表（类型 0）
     *
     * @param callback 表示调用返回的结果
     * @param me       表示用户userId
     * @param size     获取条数
     * @param cursor   游标唯一值
     */
    public void loadFollowed(final ResultCallback callback, long me, int size, String cursor) {
        // Makes the same call as loadSocialTargets, with 0 instead of 3 as the second argument.
        ServiceManager.getService(UserService.class).cursorSocialTarget(me, 0, size, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                        if (callback != null)
                            callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> response) {
                        CursorPage<DataFeed<UserSocial, User>> page = response.body();

                        if (callback != null)
                            callback.onSuccess(page);
                    }
                });
    }

    public void loadPlaymates(final ResultCallback callback, int me, int size, String cursor) {
        // Playmate entries come from RoleService. Each one is wrapped with its User in a DataFeed,
        // and the whole page is forwarded.
        ServiceManager.getService(RoleService.class).cursorPlaymate(me, size, cursor).enqueue(new Callback<CursorPage<DataFeed<Playmate, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<Playmate, User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<Playmate, User>>> call, Response<CursorPage<DataFeed<Playmate, User>>> response) {
                CursorPage<DataFeed<Playmate, User>> roles = response.body();

                if (callback != null)
                    callback.onSuccess(roles);
            }
        });
    }

    /**
     * 加载我关注的，或关注我的列表（类型 3）
     *
     * @param me       用户id
     * @param size     分页大小
     * @param callback 结果回调
     */
    public void loadFollowedByKind(final ResultCallback callback, long me, int size, String cursor) {
        // Calls cursorFollowed with the fixed value 3, while loadSocialTargetsByKind sends the
        // same request with 0. This method and loadFollowed have similar names but call different
        // endpoints: cursorFollowed here and cursorSocialTarget there.
        ServiceManager.getService(UserService.class).cursorFollowed(me, 3, size, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                        if (callback != null)
                            callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> response) {
                        CursorPage<DataFeed<UserSocial, User>> page = response.body();
                        if (callback != null)
                            callback.onSuccess(page);
                    }
                });

    }

    /**
     * 加载用户实例
     *
     * @param callback 结果回调
     * @param me       用户id
     */
    public void loadUser(final ResultCallback callback, int me) {
        // The first argument to get is fixed at 11 for every caller, and only me varies. Inside
        // onResponse, the callback declares its own local named me. It shadows the int parameter
        // and holds the returned User.
        ServiceManager.getService(RoleService.class).get(11, me).enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User me = response.body();

                if (callback != null)
                    callback.onSuccess(me);
            }
        });
    }


    /**
     * 加载守护
     *
     * @param callback 表示调用返回的结果
     */
    public void loadGuards(final ResultCallback callback) {
        // Not paged: the service returns a whole List. No user id is passed, so the target user is
        // decided by the service. On an error status the value handed to onSuccess is null, not an
        // empty list.
        ServiceManager.getService(InteractiveService.class).listGuardByUser().enqueue(new Callback<List<DataFeed<AgentGuard, User>>>() {
            @Override
            public void onFailure(Call<List<DataFeed<AgentGuard,User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<List<DataFeed<AgentGuard,User>>> call, Response<List<DataFeed<AgentGuard,User>>> response) {
                List<DataFeed<AgentGuard, User>> guards = response.body();

                if (callback != null)
                    callback.onSuccess(guards);
            }
        });
    }

    /**
     * 更新机器人信息
     */
    public void updateRobotInfo(final ResultCallback callback, long me, Map<String, String> editParam) {
        // editParam is passed through as is, so the accepted keys depend on
        // InternalService.updateRobot. onSuccess receives the User returned by the service.
        ServiceManager.getService(InternalService.class).updateRobot(me, editParam).enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (callback != null)
                    callback.onSuccess(user);
            }
        });
    }

    /**
     * 按照角色筛选用户
     *
     * @param callback 表示调用返回的结果
     * @param roles    角色
     */
    public void loadByRoles(final ResultCallback callback, int... roles) {
        // roles is a varargs array, so callers may pass any number of role codes. Passing none
        // sends an empty array. The leading 3 is the same for every call.
        ServiceManager.getService(RoleService.class).findByRoles(3, roles).enqueue(new Callback<List<User>>() {
            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                List<User> rooms = response.body();

                if (callback != null)
                    callback.onSuccess(rooms);
            }
        });
    }



    public void loadRecommended(final ResultCallback callback, int size, int endue) {
        // size and endue are forwarded in that order to listRecommend. The result is an unpaged
        // List of users relayed to onSuccess.
        ServiceManager.getService(InternalService.class).listRecommend(size, endue).enqueue(new Callback<List<User>>() {
            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                List<User> users = response.body();

                if (callback != null)
                    callback.onSuccess(users);
            }


        });
    }

    /**
     * 加载导师下的用户
     */
    public void loadTutorMembers(final ResultCallback callback, String code, int size, String cursor) {
        // Keyed by a String code instead of a numeric user id. pageTutorMember receives code, size
        // and cursor in the same order as this method's parameters.
        ServiceManager.getService(UserService.class).pageTutorMember(code, size, cursor).enqueue(new Callback<CursorPage<User>>() {
            @Override
            public void onFailure(Call<CursorPage<User>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                CursorPage<User> page = response.body();

                if (callback != null) callback.onSuccess(page);
            }
        });
    }

    /**
     * 通过活动服务按导师加载用户列表
     *
     * @param callback 表示调用返回的结果
     * @param me       表示用户userId
     * @param cursor   游标唯一值
     */
    public void loadActivitiesByTutor(final ResultCallback callback, int me, String cursor, int limit) {
        // The argument order differs from this method's parameter order: limit comes first, then
        // me, then cursor. limit and me are both ints, so an accidental swap here would still
        // compile.
        ServiceManager.getService(ActivityService.class).cursorByTutor(limit, me, cursor)
                .enqueue(new Callback<CursorPage<User>>() {
                    @Override
                    public void onFailure(Call<CursorPage<User>> call, Throwable t) {
                        if (callback != null) callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                        CursorPage<User> page = response.body();

                        if (callback != null) callback.onSuccess(page);
                    }
                });
    }

    /**
     * 根据权限筛选用户
     *
     * @param callback 表示调用返回的结果
     */
    public void loadUsersByEndue(final ResultCallback callback, int endue, int limit, String cursor) {
        // endue, limit and cursor are forwarded in the order they are declared. Each page holds
        // plain users.
        ServiceManager.getService(RoleService.class).listByEndue(endue, limit, cursor).enqueue(new Callback<CursorPage<User>>() {
            @Override
            public void onFailure(Call<CursorPage<User>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<User>> call, Response<CursorPage<User>> response) {
                CursorPage<User> rooms = response.body();

                if (callback != null) callback.onSuccess(rooms);
            }
        });
    }

    /**
     * 加载用户排行
     *
     * @param callback 表示调用返回的结果
     * @param user     表示用户
     * @param size     表示条数
     * @param cursor   表示游标地址
     */
    public void loadUserRanks(final ResultCallback callback, int user, String cursor, int size, String time) {
        // user, cursor, size and time are passed in the order they are declared. time is a String
        // forwarded without parsing or validation. The local Usery only holds the page for
        // onSuccess.
        ServiceManager.getService(RankService.class).cursorUserRank(user, cursor, size, time).enqueue(new Callback<CursorPage<DataFeed<UserRank, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserRank, User>>> call, Throwable t) {
                if (callback != null) callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserRank, User>>> call, Response<CursorPage<DataFeed<UserRank, User>>> response) {
                CursorPage<DataFeed<UserRank, User>> Usery = response.body();

                if (callback != null) callback.onSuccess(Usery);
            }
        });
    }


    /**
     * 加载代理账户的直播平台列表
     */
    public void loadAgentPlatforms(final ResultCallback callback, int me, String cursor) {
        // Calls cursorByUser, the counterpart of the cursorByAgent call made by
        // loadPlatformsByUser. Both yield pages that pair a UserPlatform with a User.
        ServiceManager.getService(InteractiveService.class).cursorByUser(me, cursor).enqueue(new Callback<CursorPage<DataFeed<UserPlatform, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserPlatform, User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserPlatform, User>>> call, Response<CursorPage<DataFeed<UserPlatform, User>>> response) {
                CursorPage<DataFeed<UserPlatform, User>> roles = response.body();

                if (callback != null)
                    callback.onSuccess(roles);
            }
        });
    }

    /**
     * 加载军师列表
     *
     * @param size     表示条数
     * @param user     表示用户
     * @param cursor   表示游标地址
     * @param callback 表示回调
     */
    public void loadUserArmies(final ResultCallback callback, long id, int user, int size, String cursor) {
        // Takes two ids, a long id and an int user, and passes them in that order ahead of size
        // and cursor. The page pairs each UserArmy with its User.
        ServiceManager.getService(RoleService.class).cursorUserArmy(id, user, size, cursor).enqueue(new Callback<CursorPage<DataFeed<UserArmy, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<UserArmy, User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<UserArmy, User>>> call, Response<CursorPage<DataFeed<UserArmy, User>>> response) {
                CursorPage<DataFeed<UserArmy, User>> rooms = response.body();

                if (callback != null)
                    callback.onSuccess(rooms);
            }
        });
    }

    /**
     * 加载我关注的，或关注我的列表（类型 0）
     *
     * @param callback 表示调用返回的结果
     * @param me       表示用户userId
     * @param size     获取条数
     * @param cursor   游标唯一值
     */
    public void loadSocialTargetsByKind(final ResultCallback callback, long me, int size, String cursor) {
        // Makes the same request as loadFollowedByKind, with 0 as the second argument.
        ServiceManager.getService(UserService.class).cursorFollowed(me, 0, size, cursor)
                .enqueue(new Callback<CursorPage<DataFeed<UserSocial, User>>>() {
                    @Override
                    public void onFailure(Call<CursorPage<DataFeed<UserSocial, User>>> call, Throwable t) {
                        if (callback != null)
                            callback.onError(t);
                    }

                    @Override
                    public void onResponse(Call<CursorPage<DataFeed<UserSocial, User>>> call, Response<CursorPage<DataFeed<UserSocial, User>>> response) {
                        CursorPage<DataFeed<UserSocial, User>> page = response.body();
                        if (callback != null)
                            callback.onSuccess(page);
                    }
                });
    }

    /**
     * 获取用户的代理信息
     */
    public void loadAgentByUser(final ResultCallback callback, long user) {
        // Returns a single DataFeed instead of a page, so onSuccess receives one UserAgent/User
        // pair, or null on an error status. The service method is spelled getAgnetByUser and has
        // to be called by that name.
        ServiceManager.getService(RoleService.class).getAgnetByUser(user).enqueue(new Callback<DataFeed<UserAgent, User>>() {
            @Override
            public void onFailure(Call<DataFeed<UserAgent, User>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<DataFeed<UserAgent, User>> call, Response<DataFeed<UserAgent, User>> response) {
                DataFeed<UserAgent, User> me = response.body();
                if (callback != null)
                    callback.onSuccess(me);
            }
        });
    }

    /**
     * 获取角色用户列表
     */
    public void loadRoleUsers(final ResultCallback callback, Integer code, int user, String cursor) {
        // code is a boxed Integer, so a caller can pass null. It is forwarded unchanged with user
        // and cursor to cursorRoleUser, and the resulting RoleUser/User page goes to onSuccess.
        ServiceManager.getService(InternalService.class).cursorRoleUser(code, user, cursor).enqueue(new Callback<CursorPage<DataFeed<RoleUser, User>>>() {
            @Override
            public void onFailure(Call<CursorPage<DataFeed<RoleUser, User>>> call, Throwable t) {
                if (callback != null)
                    callback.onError(t);
            }

            @Override
            public void onResponse(Call<CursorPage<DataFeed<RoleUser, User>>> call, Response<CursorPage<DataFeed<RoleUser, User>>> response) {
                CursorPage<DataFeed<RoleUser, User>> me = response.body();

                if (callback != null)
                    callback.onSuccess(me);
            }
        });
    }


}
