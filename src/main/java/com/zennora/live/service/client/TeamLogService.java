/*
 * Declares Retrofit reads of team logs: cursor pages of team rooms and team members filtered by a
 * size and a state string, plus one room's member details paired with User. These cursors take
 * state as a query string and have no pageable parameter.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.room.TeamMember;
import com.tellatia.entity.room.TeamRoom;
import com.tellatia.entity.user.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TeamLogService {

    @GET("/api/v1/team/log/room")
    Call<CursorPage<TeamRoom>> listRoom(@Query("size") int size,
                                     @Query("state") String state);

    @GET("/api/v1/team/log/member")
    Call<CursorPage<TeamMember>> listMember(@Query("size") int size,
                                            @Query("state") String state);

    @GET("/api/v1/team/log/details/{roomId}")
    Call<List<DataFeed<TeamMember,User>>> getDetails(@Path("roomId") String roomId);
}
