/*
 * Retrofit contract for organizations of a numeric type: cursor listings of orgs and members,
 * lookup, create, update, join and quit, plus org roles under the room API. Many methods list
 * their parameters in a different order from their URL segments, and Retrofit binds each value by
 * its annotation name.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.org.OrgMember;
import com.tellatia.entity.org.OrgRole;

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

public interface OrgService {
	@GET("/api/v1/org/cursor/{type}")
    Call<CursorPage<Org>> cursorOrg(
			@Path("type") int type,
			@Query("size") int size,
			@Query("pageable") String pageable)
			;

	@GET("/api/v1/org/member/cursor/{orgId}/{type}/{state}")
	Call<CursorPage<OrgMember>> cursorMember(
			@Path("type") int type,
			@Path("state") int state,
			@Path("orgId") String orgId,
			@Query("size") int size,
			@Query("pageable") String pageable)
			;

	/**
	 * The one-argument getOrg has only the type segment, while the overload below adds an id
	 * segment in front of it.
	 */
	@GET("/api/v1/org/get/{type}")
	Call<Org> getOrg(@Path("type") int type)
			;

	@GET("/api/v1/org/get/{id}/{type}")
	Call<Org> getOrg(@Path("id") String id, @Path("type") int type)
			;

	@PUT("/api/v1/org/member/{uid}/{orgId}/{type}")
	Call<OrgMember> updateMember(@Path("uid") long uid,
			@Path("type") int type, @Path("orgId") String orgId,
			@Body Map<String, String> fields) ;

	@PUT("/api/v1/org/{id}/{type}")
	Call<Org> updateOrg(@Path("type") int type, @Path("id") String id, @Body Map<String, String> fields)
			;

	@POST("/api/v1/org/")
	Call<Org> createOrg(@Body Org org) ;

	@GET("/api/v1/org/member/join/{id}/{type}")
	Call<OrgMember> joinOrg(@Path("type") int type, @Path("id") String id)
			;

	/**
	 * Removes a membership with DELETE and returns no body: uid 9, org "x" and type 2 give
	 * /member/9/x/2.
	 */
	@DELETE("/api/v1/org/member/{uid}/{orgId}/{type}")
	Call<Void> quitOrg(@Path("type") int type, @Path("uid") long uid,
			@Path("orgId") String orgId);

	@GET("/api/v1/room/orgRole/list")
	Call<List<OrgRole>> listOrgRole()
			;

	@GET("/api/v1/room/orgRole/listOrg")
	Call<List<Org>> listOrg()
			;

	@GET("/api/v1/room/orgRole/get/{orgId}")
	Call<OrgRole> getOrgRole(@Path("orgId") String orgId)
			;

	@POST("/api/v1/room/orgRole/")
	Call<OrgRole> saveOrgRole(@Body OrgRole role)
			;

}
