/*
 * Wraps the account calls to the server: token refresh, guest and phone login, account and device
 * binding, binder listing and logout. Each method gets its service from ServiceManager and
 * enqueues a Retrofit call, so it returns at once and the result arrives later in a callback. When
 * a token response has a body, its token is pushed into ServiceManager through setToken before the
 * callback's onSuccess runs. The current token and client id therefore live in ServiceManager, not
 * in this class. A null body still reaches onSuccess as null, and transport failures go to
 * onError.
 */
package com.norratec;

import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.entity.user.Device;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.AccountBinderService;
import com.zennora.live.service.client.TokenService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AuthManager {

    /**
     * The single shared instance; it is created by the first getInstance call and never reset.
     */
    private static AuthManager instance = null;

    private AuthManager() {
    }

    public static AuthManager getInstance() {

        // The first check lets calls made after creation skip the lock; the second check inside
        // the lock stops a thread that waited on the lock from replacing an instance another
        // thread has just built.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }

        return instance;
    }

    /**
     * Every login, bind, refresh and logout response that has a body passes its token through
     * here, so ServiceManager always holds the latest token the server returned.
     */
    public void setToken(String token){

        ServiceManager.instance().setToken(token);
    }

    /**
     * 刷新改帐号下的 token
     */
    public void refreshToken(final ResultCallback callback) {

        TokenService service = ServiceManager.getService(TokenService.class);

        Call<TokenFeed> call = service.refresh();
        // enqueue returns immediately, so the stored token has not changed yet when refreshToken
        // returns; the new token is only in place once one of the methods below has run.
        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if (callback != null) {
                    // Transport and conversion failures (no network, timeout, unparsable body)
                    // land here and leave the stored token untouched.
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {

                // Retrofit leaves body null for a non-2xx status, so a rejected refresh keeps the
                // old token but still reaches onSuccess with null; callers must check for null.
                TokenFeed feed = response.body();
                if (feed != null) {
                    setToken(feed.getToken());
                }

                if (callback != null) {
                    callback.onSuccess(feed);
                }
            }
        });

    }


    /**
     * 联合帐号登录
     *
     * @param clientId 客户端 Id.
     * @param device   当前设备信息。
     * @param utoken   绑定时使用的 token.
     * @param unionId  联合帐号 Id.
     * @param callback 回调对象。
     */
    public void bindUnionAccount(String clientId, Device device, final String utoken, final String unionId, final ResultCallback callback) {

        // device must be non-null because its uuid is read at once; utoken is not put in the
        // binder but travels beside it as the first argument to bind.
        AccountBinder binder = new AccountBinder();
        binder.setClientId(clientId);
        binder.setDeviceId(device.getDeviceUuid());
        // The binder is tagged with TYPE_QQ and is the only one built here that carries a union
        // id.
        binder.setType(AccountBinder.TYPE_QQ);
        binder.setUnionId(unionId);

        TokenService service = ServiceManager.getService(TokenService.class);

        Call<TokenFeed> call = service.bind(utoken, binder);
        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {

                TokenFeed feed = response.body();

                if (feed != null) {
                    // The new token replaces the stored one before the callback runs, so code in
                    // onSuccess already works with it.
                    setToken(feed.getToken());
                }

                if (null != callback) {
                    callback.onSuccess(feed);
                }
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if (null != callback) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Like setToken, this stores the client id only in ServiceManager; nothing in this class reads
     * it back.
     */
    public void setClientId(String clientId){

        ServiceManager.instance().setClientId(clientId);
    }

    public void listAccountBinders(final ResultCallback callback, String clientId) {

        // The result here only flows to the callback; unlike the token calls, no token or other
        // state changes. Note that callback is the first parameter and clientId the second.
        AccountBinderService service2 = ServiceManager.getService(AccountBinderService.class);

        Call<List<AccountBinder>> call = service2.list(clientId);
        call.enqueue(new Callback<List<AccountBinder>>() {
            @Override
            public void onResponse(Call<List<AccountBinder>> call, Response<List<AccountBinder>> response) {
                // On a non-2xx status the body is null, so onSuccess may receive null instead of a
                // list.
                List<AccountBinder> body = response.body();

                if (null != callback) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<List<AccountBinder>> call, Throwable t) {

                if (null != callback) {
                    callback.onError(t);
                }
            }
        });

    }

    /**
     * 游客登录
     *
     * @param device 设备信息。
     * @param callback 回调函数。
     */
    public void guestLogin(Device device, final ResultCallback callback) {

        TokenService service = ServiceManager.getService(TokenService.class);

        // Unlike the bind methods, which copy only the device uuid, this sends the whole Device
        // object.
        Call<TokenFeed> call = service.geustLogin(device);

        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if(null != callback){
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed feed = response.body();

                if(feed != null){
                    // getInstance returns this same object, so this matches the direct setToken
                    // calls elsewhere.
                    AuthManager.getInstance().setToken(feed.getToken());
                }

                if(null != callback){
                    callback.onSuccess(feed);
                }

            }
        });
    }

    /**
     * 绑定账号。
     *
     * @param utoken   当前的 token
     * @param bind     要绑定的账号信息。
     * @param callback 回调
     */
    public void bindAccount(String utoken, AccountBinder bind, final ResultCallback callback) {
        TokenService service = ServiceManager.getService(TokenService.class);

        // The caller supplies a ready-made binder and so chooses its type and ids;
        // bindUnionAccount and bindDeviceAccount build their own binders and call this same bind
        // endpoint.
        Call<TokenFeed> call = service.bind(utoken, bind);

        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed feed = response.body();

                if (null != feed) {
                    setToken(feed.getToken());
                }

                if (null != callback) {
                    callback.onSuccess(feed);
                }
            }

            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if (null != callback) {
                    callback.onError(t);
                }

            }
        });
    }

    /**
     * 绑定设备号
     * @param clientId 客户端 Id。
     * @param device  设备信息。
     * @param utoken 原 token
     * @param callback 回调函数。
     */
    public void bindDeviceAccount(String clientId, Device device, String utoken, final ResultCallback callback){

        AccountBinder binder = new AccountBinder();
        binder.setClientId(clientId);
        binder.setDeviceId(device.getDeviceUuid());
        // This binder holds only the client id and the device uuid, is tagged TYPE_WEIXIN and has
        // no union id; device must be non-null.
        binder.setType(AccountBinder.TYPE_WEIXIN);

        TokenService service = ServiceManager.getService(TokenService.class);

        Call<TokenFeed> call = service.bind(utoken, binder);

        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if(null != callback){
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed feed = response.body();

                if(feed != null){
                    AuthManager.getInstance().setToken(feed.getToken());
                }

                if(null != callback){
                    callback.onSuccess(feed);
                }
            }
        });
    }

    /**
     * 使用手机号码登录
     * @param phone 手机号码。
     * @param device 当前设备信息。
     * @param code  验证码。
     * @param password 密码。
     * @param callback 回调对象。
     */
    public void loginByPhoneDevice(String phone, Device device, String code, String password, final ResultCallback callback){
        AccountBinder binder = new AccountBinder();
        // The phone number goes into the clientId field and the verification code into unionId, so
        // phoneLogin(binder) receives them under those field names.
        binder.setClientId(phone);
        binder.setDeviceId(device.getDeviceUuid());
        binder.setType(AccountBinder.TYPE_PHONE);
        binder.setUnionId(code);
        binder.setPassword(password);

        TokenService service = ServiceManager.getService(TokenService.class);

        Call<TokenFeed> call = service.phoneLogin(binder);

        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if(null != callback){
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed feed = response.body();

                if(feed != null){
                    AuthManager.getInstance().setToken(feed.getToken());
                }

                if(null != callback){
                    callback.onSuccess(feed);
                }
            }
        });
    }


    /**
     * 使用手机号码登录
     * @param phone 手机号码。
     * @param password 密码。
     * @param callback 回调函数。
     */
    public void phoneLogin(String phone, String password, final ResultCallback callback){
        TokenService service = ServiceManager.getService(TokenService.class);

        // This overload sends only phone and password, with no device, code or binder, unlike
        // loginByPhoneDevice.
        Call<TokenFeed> call = service.phoneLogin(phone, password);

        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if(null != callback){
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed feed = response.body();

                if(feed != null){
                    AuthManager.getInstance().setToken(feed.getToken());
                }


                if(null != callback){
                    callback.onSuccess(feed);
                }
            }
        });
    }


    /**
     * 退出登录
     *
     * @param callback 回调对象。
     */
    public void logout(final ResultCallback callback) {

        TokenService service = ServiceManager.getService(TokenService.class);

        Call<TokenFeed> call = service.logout();
        call.enqueue(new Callback<TokenFeed>() {
            @Override
            public void onFailure(Call<TokenFeed> call, Throwable t) {

                if(null != callback){
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<TokenFeed> call, Response<TokenFeed> response) {
                TokenFeed feed = response.body();

                if(feed != null){
                    // Even the logout reply's token replaces the stored one; if the body is null
                    // or the call fails, the old token stays in ServiceManager.
                    AuthManager.getInstance().setToken(feed.getToken());
                }

                if(null != callback){
                    callback.onSuccess(feed);
                }
            }
        });
    }
}
