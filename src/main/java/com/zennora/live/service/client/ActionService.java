package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.action.Comment;
import com.tellatia.entity.action.Feedback;
import com.tellatia.entity.action.Praise;
import com.tellatia.entity.action.Read;
import com.tellatia.entity.action.Report;
import com.tellatia.entity.user.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path starts with "/", so it ignores any path in the base URL. Trailing slashes are kept as
 * written, so praise, read and report are posted to paths ending in "/". A null pageable is left
 * out of the query. The two cursorComment overloads reach different paths, and in the second one
 * the {targetUid} segment is filled from targetId. Methods returning Call<Void> discard any
 * response body.
 */
public interface ActionService {

    /**
     * 添加评论
     * @param t comment
     * @return 评论
     */
    @POST("/api/v1/action/comment")
    Call<Comment> addComment(@Body Comment t);

    /**
     * 添加建议和意见
     * @param t feedback
     * @return 反馈
     */
    @POST("/api/v1/action/feedback")
    Call<Feedback> addFeedback(@Body Feedback t);

    /**
     * 添加点赞
     * @param t 点赞
     * @return 点赞
     */
    @POST("/api/v1/action/praise/")
    Call<Praise> addPraise(@Body Praise t);

    /**
     * 记录阅读信息
     * @param t 内容
     * @return 阅读信息
     */
    @POST("/api/v1/action/read/")
    Call<Read> onRead(@Body Read t);

    /**
     * 添加举报
     * @param t 内容
     * @return 返回
     */
    @POST("/api/v1/action/report/")
    Call<Report> addReport(@Body Report t);

    /**
     * 点赞用户翻页
     * @param targetId 目标ID
     * @param size  分页
     * @param pageable 向前 向后
     * @return 点赞用户
     */
    @GET("/api/v1/action/praise/cursor/{targetId}")
    Call<CursorPage<User>> cursorPraise(@Path("targetId") String targetId, @Query("size") int size, @Query("pageable") String pageable);

    /**
     * 评论列表
     * @param targetId 目标ID
     * @return 列表结果
     */
    @GET("/api/v1/action/comment/{targetId}")
    Call<List<Comment>> listComment(@Path("targetId") String targetId);

    /**
     * 翻页
     * @param targetId 目标ID
     * @param size 每页大小
     * @param prev 翻页
     * @return 评论结果
     */
    @GET("/api/v1/action/comment/cursor/{targetId}/")
    Call<CursorPage<DataFeed<Comment, User>>> cursorComment(@Path("targetId") String targetId, @Query("size") int size, @Query("pageable") String prev);

    /**
     * 翻页
     * @param targetId  目标
     * @param targetType 类型
     * @param size  大小
     * @param prev 翻页
     * @return 评论
     */
    @GET("/api/v1/action/comment/cursor/{targetUid}/{targetType}")
    Call<CursorPage<DataFeed<Comment, User>>> cursorComment(@Path("targetUid") long targetId, @Path("targetType") int targetType, @Query("size") int size, @Query("pageable") String prev);

    /**
     * 删除点赞
     * @param targetId 目标ID
     * @param targetType 目标类型
     * @return 删除结果
     */
    @DELETE("/api/v1/action/praise/{targetId}/{targetType}")
    Call<Void> deletePraise(@Path("targetId") String targetId, @Path("targetType") int targetType);

    /**
     * 通知读取消息
     */
    @GET("/api/v1/media/notify")
    Call<Void> notifyRead();

}
