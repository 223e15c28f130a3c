/*
 * Declares Retrofit calls for tribe roles: save a TribeRole, delete one identified by tribe id,
 * uid and role together, and page the holders of one role in a tribe with their users.
 */
package com.zennora.live.service.tribe;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.TribeRole;
import com.tellatia.entity.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TribeRoleClient {

    @POST("/ap1/v1/tribe/tribeRole/")
    Call<TribeRole> save(@Body TribeRole tribeRole);

    /**
     * All three path values are needed: Retrofit throws before sending if tribeId is null, and uid
     * 5 with role 3 in tribe t1 gives .../t1/5/3.
     */
    @DELETE("/ap1/v1/tribe/tribeRole/{tribeId}/{uid}/{role}")
    Call<Void> delete(@Path("tribeId") String tribeId, @Path("uid") long uid, @Path("role") int role);

    @GET("/ap1/v1/tribe/tribeRole/cursor/{tribeId}/{role}")
    Call<CursorPage<DataFeed<TribeRole, User>>> cursor(@Path("tribeId") String tribeId, @Path("role") int role, @Query("size") int size, @Query("pageable") String pageable);
}
