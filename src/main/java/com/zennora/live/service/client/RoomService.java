/*
 * Declares the Retrofit client for rooms under /api/v1/room: listing and paging rooms and members,
 * room activities, tutor rooms, and creating, closing, entering and leaving rooms. Paging comes in
 * two forms: a numeric page and size returning PageData, and a size with a pageable string
 * returning CursorPage.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.PageData;
import com.tellatia.entity.room.Room;
import com.tellatia.entity.room.RoomActivity;
import com.tellatia.entity.room.RoomMember;
import com.tellatia.entity.room.TutorRoom;
import com.tellatia.entity.user.User;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RoomService {

    /**
     * The int varargs states becomes one repeated query parameter per value, e.g. states 1 and 3
     * give states=1&states=3; varargs must be last, so size and pageable come first.
     */
    @GET("/api/v1/room/activity/cursor/states")
    Call<CursorPage<RoomActivity>> cursorRoomActivity(@Query("size")int size, @Query("pageable")String pageable, @Query("states")int...states);

    @GET("/api/v1/room/list")
    Call<List<Room>> listRoom();

    @GET("/api/v1/room/page/{type}")
    Call<PageData<DataFeed<Room,User>>> pageRoom(@Path("type")int type,
                                                 @Query("page")int page,
                                                 @Query("size")int size);

    @GET("/api/v1/room/member/{roomId}")
    Call<PageData<DataFeed<RoomMember,User>>> pageMember(@Path("roomId")String roomId,
                                                         @Query("page")int page,
                                                         @Query("size")int size);

    @POST("/api/v1/room/activity")
    Call<RoomActivity> saveRoomActivity(@Body RoomActivity roomActivity);

    @PUT("/api/v1/room/activity/{id}")
    Call<RoomActivity> updateRoomActivity(@Path("id")String id, @Body Map<String, String> content);

    /**
     * A null locationCode is left out of the query string.
     */
    @GET("/api/v1/room/tutor")
    Call<TutorRoom> getToutorRoom(@Query("locationCode")String locationCode);

    @PUT("/api/v1/room/tutor/{id}")
    Call<TutorRoom> updateTutorRoom(@Path("id")String id, @Body Map<String, String> content);

    @POST("/api/v1/room/")
    Call<Room> createRoom(@Body Room room);

    @DELETE("/api/v1/room/close/{roomId}")
    Call<Void> closeRoom(@Path("roomId") String roomId);

    @GET("/api/v1/room/get/{id}")
    Call<Room> getRoom(@Path("id") String id);

    /**
     * enterRoom POSTs and quitRoom DELETEs the same /member/{roomId} path, so the HTTP method
     * alone picks joining or leaving; quitRoom returns Call<Void> and ignores any reply body.
     */
    @POST("/api/v1/room/member/{roomId}")
    Call<RoomMember> enterRoom(@Path("roomId") String roomId);


    @DELETE("/api/v1/room/member/{roomId}")
    Call<Void> quitRoom(@Path("roomId") String roomId);


}
