/*
 * Declares the Retrofit login and token calls: device login, account-and-password login,
 * phone-and-code login, logout, refresh, password change and account binding, each replying with a
 * TokenFeed.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.entity.user.Device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TokenService {
    @POST("/api/v1/token/device")
    Call<TokenFeed> geustLogin(@Body Device device);

    @POST("/api/v1/token/accountAndPassword/login")
    Call<TokenFeed> phoneLogin(@Body AccountBinder account);

    /**
     * This phoneLogin overload sends phone and code as URL-encoded path segments of a GET, while
     * the other POSTs an AccountBinder body.
     */
    @GET("/api/v1/token/phoneAndCode/login/{phone}/{code}")
    Call<TokenFeed> phoneLogin(@Path("phone") String phone, @Path("code") String code);

    @GET("/api/v1/token/logout")
    Call<TokenFeed> logout();

    @PUT("/api/v1/token/phone/{phone}/{code}")
    Call<TokenFeed> phoneUpdatePassword(@Path("phone") String phone, @Path("code") String code, @Body AccountBinder account);

    @GET("/api/v1/token/refresh")
    Call<TokenFeed> refresh();

    @POST("/api/v1/token/bind/{code}/")
    Call<TokenFeed> bind(@Path("code") String code, @Body AccountBinder accountBinder);
}
