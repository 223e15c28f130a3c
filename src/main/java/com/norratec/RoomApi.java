/*
 * Wraps the room endpoints of RoomService as asynchronous Retrofit calls behind one lazily created
 * shared instance. Each method gets the service through ServiceManager.getService, starts one
 * request with enqueue and returns at once. The outcome reaches the caller's ResultCallback
 * through onSuccess or onError, and is dropped when the callback is null. Endpoints with a Void
 * reply report success with null. The list endpoints use either cursor pages or numbered pages.
 */
package com.norratec;

import android.text.TextUtils;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.PageData;
import com.tellatia.entity.room.Room;
import com.tellatia.entity.room.RoomActivity;
import com.tellatia.entity.room.RoomMember;
import com.tellatia.entity.user.User;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.RoomService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomApi {
    /**
     * Set by the first getInstance call and shared by every caller afterwards.
     */
    private static RoomApi instance;

    private RoomApi() {
    }

    public static RoomApi getInstance() {
        // The unlocked check lets calls after the first skip the monitor.
        if (instance == null) {
            synchronized (RoomApi.class) {
                // Rechecked under the lock, so threads racing past the first test still build only
                // one RoomApi.
                if (instance == null) {
                    instance = new RoomApi();
                }
            }
        }
        return instance;
    }

    /**
     * 退出房间
     *
     * @param callback
     */
    public void quitRoom(final ResultCallback callback, String roomId) {
        // The reply has no body, so success passes null, and onSuccess only signals that an HTTP
        // reply arrived.
        ServiceManager.getService(RoomService.class)
                .quitRoom(roomId)
                .enqueue(new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Runs for any HTTP reply, including error statuses, because Retrofit
                        // routes those to onResponse as well.
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    public void getRoom(final ResultCallback callback, String roomId) {

        // roomId is forwarded unchanged, and a reply without a body reaches onSuccess as null.
        ServiceManager.getService(RoomService.class).getRoom(roomId)
                .enqueue(new Callback<Room>() {

                    @Override
                    public void onResponse(Call<Room> call, Response<Room> response) {
                        Room systemMessage = response.body();
                        if (callback != null) {
                            callback.onSuccess(systemMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<Room> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    public void enterRoom(final ResultCallback callback, String roomId) {
        // roomId is sent as given, and the RoomMember from the reply is passed on as it is.
        ServiceManager.getService(RoomService.class)
                .enterRoom(roomId)
                .enqueue(new Callback<RoomMember>() {

                    @Override
                    public void onResponse(Call<RoomMember> call, Response<RoomMember> response) {
                        RoomMember roomMember = response.body();
                        if (callback != null) {
                            callback.onSuccess(roomMember);
                        }
                    }

                    @Override
                    public void onFailure(Call<RoomMember> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * 创建房间
     *
     * @param callback
     */
    public void createRoom(final ResultCallback callback, String roomId, String title, String poster, String background) {
        // The Room is built locally as the request body, and only id, title, poster and background
        // are set.
        Room room = new Room();
        // TextUtils.isEmpty is true for null and for an empty string, so either leaves the id
        // unset. Any other value, even one of only spaces, is sent as the id.
        if (!TextUtils.isEmpty(roomId)) {
            room.setId(roomId);
        }
        // Title, poster and background are set unconditionally, so null arguments are sent as null
        // fields.
        room.setTitle(title);
        room.setPoster(poster);
        room.setBackground(background);

        ServiceManager.getService(RoomService.class)
                .createRoom(room)
                .enqueue(new Callback<Room>() {

                    @Override
                    public void onResponse(Call<Room> call, Response<Room> response) {
                        // This local shadows the outer room, so the callback receives the Room
                        // from the reply, not the object built above.
                        Room room = response.body();
                        if (callback != null) {
                            callback.onSuccess(room);
                        }
                    }

                    @Override
                    public void onFailure(Call<Room> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * 关闭房间
     *
     * @param callback
     */
    public void closeRoom(final ResultCallback callback, String roomId) {
        // Same shape as quitRoom: a Void body, so onSuccess always receives null.
        ServiceManager.getService(RoomService.class)
                .closeRoom(roomId)
                .enqueue(new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * 获取房间列表
     *
     * @param callback
     */
    public void listRoom(final ResultCallback callback) {
        // Takes no arguments; the full list arrives through onSuccess.
        ServiceManager.getService(RoomService.class)
                .listRoom()
                .enqueue(new Callback<List<Room>>() {

                    @Override
                    public void onResponse(Call<List<Room>> call, Response<List<Room>> response) {
                        List<Room> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Room>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * types is varargs: with none given, an empty array is forwarded to cursorRoomActivity
     * together with size and cursor.
     */
    public void cursorRoomActivities(final ResultCallback callback, int size, String cursor, int... types) {


        ServiceManager.getService(RoomService.class)
                .cursorRoomActivity(size, cursor, types)
                .enqueue(new Callback<CursorPage<RoomActivity>>() {

                    @Override
                    public void onResponse(Call<CursorPage<RoomActivity>> call, Response<CursorPage<RoomActivity>> response) {
                        CursorPage<RoomActivity> pageData = response.body();
                        if (callback != null) {
                            callback.onSuccess(pageData);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<RoomActivity>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });


    }

    public void pageMembers(final ResultCallback callback, String roomId, int page, int size) {
        // Uses numbered paging, unlike cursorRoomActivities. page and size are forwarded as given,
        // and each entry is a DataFeed typed over RoomMember and User.
        ServiceManager.getService(RoomService.class)
                .pageMember(roomId, page, size)
                .enqueue(new Callback<PageData<DataFeed<RoomMember, User>>>() {

                    @Override
                    public void onResponse(Call<PageData<DataFeed<RoomMember, User>>> call, Response<PageData<DataFeed<RoomMember, User>>> response) {
                        PageData<DataFeed<RoomMember, User>> pageData = response.body();
                        if (callback != null) {
                            callback.onSuccess(pageData);
                        }
                    }

                    @Override
                    public void onFailure(Call<PageData<DataFeed<RoomMember, User>>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }
}
