/*
 * Retrofit contract with one GET that fetches the activities listed for a position, with the
 * position string filling the URL's last segment.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.activity.LiveActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface LiveActivitysService {
	@GET("/api/v1/activity/position/{position}")
	Call<List<LiveActivity>> getActivityList(@Path("position") String position)
			;

}
