/*
 * Declares Retrofit calls against the topBlog endpoints: delete an entry by tribe blog id, save a
 * TopBlog body and return the saved entry, and list one tribe's entries as DataFeed pairs of
 * TribeBlog and User.
 */
package com.zennora.live.service.client.timeline;

import com.tellatia.entity.DataFeed;
import com.tellatia.entity.timeline.TopBlog;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.user.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TopBlogClient {

    @DELETE("/api/v1/topBlog/{tribeBlogId}")
    Call<Void> delete(@Path("tribeBlogId") String tribeBlogId);

    @POST("/api/v1/topBlog/")
    Call<TopBlog> save(@Body TopBlog topBlog);

    @GET("/api/v1/topBlog/listTopBlog/{tribeId}")
    Call<List<DataFeed<TribeBlog, User>>> list(@Path("tribeId") String tribeId);
}
