/*
 * Retrofit contract for a user's postal addresses: add one, list them by numeric user id, update
 * one partially by String id, and delete one.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.user.PostAddress;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PostAddressService {
	@POST("/api/v1/postaddress/")
	public Call<PostAddress> addAddress(@Body PostAddress productAddress)
			;

	@GET("/api/v1/postaddress/{userId}")
	public Call<List<PostAddress>> listAddress(@Path("userId") long userId)
			;

	/**
	 * Only the entries in fields are sent as the body for this address id.
	 */
	@PUT("/api/v1/postaddress/{id}")
	public Call<PostAddress> update(@Path("id") String id, @Body Map<String, String> fields)
			;

	@DELETE("/api/v1/postaddress/{id}")
	public Call<Void> delete(@Path("id") String id)
			;
}
