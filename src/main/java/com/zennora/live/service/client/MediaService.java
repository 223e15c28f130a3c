/*
 * Retrofit contract for media: one GET reads a Media by numeric type, and two POSTs send a
 * UserMedia or MediaKey body through the configured converter and return the server's typed reply.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.media.Media;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.entity.media.UserMedia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MediaService {
	@GET("/api/v1/media/{type}")
	Call<Media> getMedia(@Path("type") int type)
			;

	@POST("/api/v1/media/user/")
	Call<UserMedia> onUserMedia(@Body UserMedia userInfo)
			;

	@POST("/api/v1/media/")
	Call<MediaKey> getKey(@Body MediaKey userInfo) ;
}
