/*
 * Declares Retrofit calls that fetch account binders, either one by union id and type, or lists
 * for the token's user or for a given device id.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.user.AccountBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AccountBinderService {

    @GET("/get/{unionId}/{type}")
    Call<AccountBinder> get(@Path("unionId") String unionId, @Path("type") String type);

    @GET("/api/v1/user/binder/list")
    Call<List<AccountBinder>> listByToken();

    @GET("/api/v1/user/binder/list/{deviceId}")
    Call<List<AccountBinder>> list(@Path("deviceId") String deviceId);
}
