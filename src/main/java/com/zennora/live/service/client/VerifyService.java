/*
 * Declares Retrofit calls that read the user profile and PUT an updated UserProfile body with a
 * code in the path.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.user.UserProfile;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface VerifyService {

    @GET("/api/v1/verify/profile/")
    Call<UserProfile> getProfile();

    @PUT("/api/v1/verify/profile/{code}")
    Call<UserProfile> updateProfile(@Body UserProfile userProfile, @Path("code") String code);
}
