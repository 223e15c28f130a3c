/*
 * Declares Retrofit calls for user roles: listing roles, listing users for a role, fetching one
 * user by role and minimum level, paging users by endue, and saving, appointing or deleting role
 * entries.
 */
package com.zennora.live.service.client.role;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserRole;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserRoleService {

    @GET("/api/v1/role/list")
    Call<List<UserRole>> list();

    @GET("/api/v1/role/find/{role}")
    Call<List<User>> list(@Path("role") int role);

    /**
     * Both get overloads take ints. Passing two arguments selects this one, and they fill the URL
     * in order, role first and then level.
     */
    @GET("/api/v1/role/get/byMinLevel/{role}/{level}")
    Call<User> get(@Path("role") int role, @Path("level") int level);

    @GET("/api/v1/role/find/byEndue/{role}")
    Call<CursorPage<User>> listByEndue(@Path("role") int role,
                                       @Query("size") int size,
                                       @Query("pageable") String pageable);

    @POST("/api/v1/role/")
    Call<UserRole> save(@Body UserRole role);

    /**
     * The one-argument get puts its int into the segment right after role/, the same URL shape
     * that delete fills with two values.
     */
    @GET("/api/v1/role/{appid}")
    Call<UserRole> get(@Path("appid") int appid);

    /**
     * uid is a long and role an int. Both travel only as path segments, and Call<Void> ignores any
     * body.
     */
    @DELETE("/api/v1/role/{uid}/{role}")
    Call<Void> delete(@Path("uid") long uid, @Path("role") int role);

    @POST("/api/v1/role/appoint")
    Call<UserRole> appoint(@Body UserRole role);
}
