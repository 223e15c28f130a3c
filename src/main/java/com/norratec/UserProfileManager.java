/*
 * Wraps the user profile calls: reading the signed-in user, reading another user by id, and
 * updating profile properties, all through UserService from ServiceManager. Each call is enqueued
 * and reports its result through the caller's callback. updateAvatar builds a one-key property map
 * and reuses updateUser. Apart from the lazily created single instance, no state is kept.
 */
package com.norratec;

import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.UserService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserProfileManager {
    private static UserProfileManager instance = null;


    private UserProfileManager() {
    }

    public static UserProfileManager getInstance() {

        // The second check under the lock keeps a thread that waited from replacing an instance
        // another thread has just created.
        if (instance == null) {
            synchronized (UserProfileManager.class) {
                if (instance == null) {
                    instance = new UserProfileManager();
                }
            }
        }

        return instance;
    }

    public void updateAvatar(final ResultCallback callback, String url) {

        // The update carries only the "avatar" key with url as its value, so no other profile
        // property is changed by this call.
        Map<String, String> map = new HashMap<>();
        map.put("avatar", url);

        updateUser(callback, map);

    }

    /**
     * 获取当前登录用户的信息。
     *
     * @param callback 结果回调。
     */
    public void fetchUser(final ResultCallback callback) {

        UserService service = ServiceManager.getService(UserService.class);

        // No user id is passed, so the user returned is the one the service resolves for the
        // current session; a non-2xx status gives null.
        Call<User> call = service.get();
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User body = response.body();

                if (null != callback) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * 更新用户信息。
     *
     * @param propertyMap 要更新的属性。
     */
    public void updateUser(final ResultCallback callback, Map<String, String> propertyMap) {

        UserService service = ServiceManager.getService(UserService.class);

        // The keys and values in propertyMap go to the service as given.
        Call<Void> call = service.update(propertyMap);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (null != callback) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (null != callback) {
                    // The reply has no body, and this runs for any HTTP status Retrofit delivers,
                    // so success is always reported with null whatever the status code.
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * 获取用户信息。
     *
     * @param callback 结果对象。
     */
    public void fetchUserInfo(final ResultCallback callback, String targetUserId) {
        UserService service2 = ServiceManager.getService(UserService.class);

        // A user id is needed here, unlike fetchUser; on a non-2xx status the body is null and is
        // still passed to onSuccess.
        Call<User> call2 = service2.getUserInfo(targetUserId);
        call2.enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable t) {

                if (null != callback) {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User user = response.body();

                if (null != callback) {
                    callback.onSuccess(user);
                }
            }
        });
    }
}
