/*
 * Declares two Retrofit video calls: fetching one video by string id, paired with its User in a
 * DataFeed, and POSTing a new Video, which replies with a Video.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.DataFeed;
import com.tellatia.entity.timeline.Video;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TimelineService {


    @GET("/api/v1/timeLine/video/{id}")
    Call<DataFeed<Video,User>> getVideo(@Path("id") String id);


    @POST("/api/v1/timeLine/video")
    Call<Video> saveVideo(@Body Video video);


}
