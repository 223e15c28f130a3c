/*
 * Declares the Retrofit calls for team rooms: fetch or create a room with its members, post a
 * member, remove a member or the room by game id, update, ready, finish, and list team games.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.room.RoomDetails;
import com.tellatia.entity.room.TeamGame;
import com.tellatia.entity.room.TeamMember;
import com.tellatia.entity.room.TeamRoom;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CarGameService {

    @GET("/api/v1/teamroom/")
    Call<RoomDetails<TeamRoom, TeamMember>> roomGet();

    @POST("/api/v1/teamroom/")
    Call<RoomDetails<TeamRoom, TeamMember>> roomCreate(@Body TeamRoom t);

    @POST("/api/v1/team/member/")
    Call<Void> roomCallRequest(@Body TeamMember t);

    /**
     * Removing a member uses the member path with the gameId, whereas roomDelete uses the room
     * path.
     */
    @DELETE("/api/v1/team/member/{gameId}")
    Call<Void> roomExit(@Path("gameId") int gameId);

    @DELETE("/api/v1/teamroom/{gameId}")
    Call<Void> roomDelete(@Path("gameId") int gameId);

    /**
     * The path carries no id, so the request names nothing beyond the fields in the map, which
     * Gson writes as one JSON object.
     */
    @PUT("/api/v1/teamroom/")
    Call<TeamRoom> roomUpdate(@Body Map<String, String> m);

    @GET("/api/v1/teamroom/ready/{gameId}")
    Call<Void> roomReady(@Path("gameId") int gameId);

    @GET("/api/v1/teamroom/finish")
    Call<TeamRoom> roomFinish();

    @GET("/api/v1/team/game/")
    Call<List<TeamGame>> getGameList();
}
