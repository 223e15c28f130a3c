package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.box.Box;
import com.tellatia.entity.box.UserBox;
import com.tellatia.entity.box.UserBoxItem;
import com.tellatia.entity.box.UserBoxRecord;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.user.PostAddress;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 宝箱接口
 */
public interface BoxService {

    /**
     * 宝箱列表
     * @return 列表
     */
    @GET("/api/v1/box/list")
    Call<List<Box>> listBox();

    /**
     * 购买宝箱
     * @param boxId 宝箱ID
     * @return UserBox
     */
    @GET("/api/v1/box/userBox/buy/{boxId}")
    Call<UserBox> buyBox(@Path("boxId") int boxId);

    /**
     * 用户宝箱列表
     * @return  用户宝箱列表
     */
    @GET("/api/v1/box/userBox/list")
    Call<List<UserBox>> list();

    /**
     * 自定开宝箱
     * @param boxId  宝箱ID
     * @return UserBoxItem
     */
    @GET("/api/v1/box/userBox/custom/{boxId}")
    Call<UserBoxItem> custom(@Path("boxId") int boxId);

    /**
     * 开奖历史
     * @param size 大小
     * @param pageable 翻页
     * @return 记录
     */
    @GET("/api/v1/box/userBoxRecord/cursor")
    Call<CursorPage<UserBoxRecord>> cursorRecord(@Query("size") int size, @Query("pageable") String pageable);

    /**
     * 我的宝箱
     * @return 列表
     */
    @GET("/api/v1/box/userBoxItem/list")
    Call<List<UserBoxItem>> listUserBoxItem();

    /**
     * 自定义
     * @return userWare
     * @param boxItemId 物品ID
     * @param t  地址
     */
    @POST("/api/v1/box/userBoxItem/custom/{boxItemId}")
    Call<UserWare> customUserBoxItem(@Path("boxItemId") int boxItemId, @Body PostAddress t);

}
