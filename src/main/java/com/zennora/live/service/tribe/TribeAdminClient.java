/*
 * Declares Retrofit calls for tribe admin records: save one, update one addressed by tribe id and
 * uid with a string map body, and list a tribe's admins with their users, optionally narrowed by a
 * numeric value.
 */
package com.zennora.live.service.tribe;

import com.tellatia.entity.DataFeed;
import com.tellatia.entity.tribe.TribeAdmin;
import com.tellatia.entity.user.User;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TribeAdminClient {

    @POST("/ap1/v1/tribe/tribeAdmin/")
    Call<TribeAdmin> save(@Body TribeAdmin tribeAdmin);

    @PUT("/ap1/v1/tribe/tribeAdmin/{tribeId}/{uid}")
    Call<TribeAdmin> update(@Path("tribeId") String tribeId, @Path("uid") long uid, @Body Map<String, String> values);

    @GET("/ap1/v1/tribe/tribeAdmin/list/{tribeId}")
    Call<List<DataFeed<TribeAdmin, User>>> list(@Path("tribeId") String tribeId);

    /**
     * The role argument fills the state path segment, so tribe "t1" with role 2 requests
     * .../list/t1/2, whereas the overload above has no such segment.
     */
    @GET("/ap1/v1/tribe/tribeAdmin/list/{tribeId}/{state}")
    Call<List<DataFeed<TribeAdmin, User>>> list(@Path("tribeId") String tribeId, @Path("state") int role);
}
