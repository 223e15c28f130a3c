/*
 * Retrofit contract for push items: save and update a PushItem, list them, and page through a
 * user's push entries for a given state.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.push.PushItem;
import com.tellatia.entity.push.UserPushItem;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PushService {
	@POST("/api/v1/push/pushItem/")
	Call<PushItem> savePushItem(@Body PushItem item)
			;

	@PUT("/api/v1/push/pushItem/{id}")
	Call<PushItem> updatePushItem(@Path("id") int id, @Body Map<String, String> fields)
			;

	@GET("/api/v1/push/pushItem/list")
	Call<List<PushItem>> listPushItem()
			;


	/**
	 * uid and state fill the path, while size and pageable go in the query, and a null pageable is
	 * left out.
	 */
	@GET("/api/v1/push/userPushItem/cursor/{uid}/{state}")
	Call<CursorPage<UserPushItem>> cursorUserPushItem(
			@Path("uid") long uid,
			@Path("state") int state,
			@Query("size") int size,
			@Query("pageable") String pageable)
			;
}
