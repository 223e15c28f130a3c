/*
 * Declares the Retrofit contract for the internal endpoints: per-user counters, efforts and their
 * dispatch, robot and role users, user actions and recommendation feeds. Retrofit generates the
 * implementation at runtime. Each method only builds a Call, and nothing goes over the network
 * until the caller runs execute() or enqueue(). A Call can run once, so repeating a request needs
 * clone() or a new method call. Listings come in three shapes: plain lists, page-number pages
 * taking page and size, and cursor pages that send size and an opaque pageable string as query
 * parameters.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.PageData;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.internal.RecommendItem;
import com.tellatia.entity.internal.RoleUser;
import com.tellatia.entity.internal.RoleUserTab;
import com.tellatia.entity.internal.UserAction;
import com.tellatia.entity.internal.UserCount;
import com.tellatia.entity.internal.UserEffort;
import com.tellatia.entity.internal.UserRecommendItem;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.entity.user.AgentVideo;
import com.tellatia.entity.user.User;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InternalService {

	@GET("/api/v1/internal/usercount")
	Call<List<UserCount>> list();

	/**
	 * The path has no leading slash, so Retrofit resolves it against the base URL's own path,
	 * while the rooted paths around it resolve from the host root.
	 */
	@GET("api/v1/condition/drawCount/{mediumType}")
	Call<Integer> getDrawCount(@Path("mediumType") int mediumType);

	@GET("/api/v1/internal/effort/list")
	Call<List<Effort>> listEffort();

	@GET("/api/v1/internal/roleUserTab/list")
	Call<List<RoleUserTab>> listRoleUserTab();

	@GET("/api/v1/internal/userRobot/add/{count}")
	Call<Void> addRobot(@Path("count") int count);

	@PUT("/api/v1/internal/effort/{id}")
	Call<Effort> updatelistEfort(@Path("id") int id, @Body Map<String, String> fields);

	@GET("/api/v1/internal/userRobot/cursor")
	Call<CursorPage<User>> cursorRobot(@Query("size") int size, @Query("pageable") String pageable);

	/**
	 * role is a boxed Integer, so passing null drops the role parameter from the query, while the
	 * primitive size is always sent.
	 */
	@GET("/api/v1/interval/roleUser/cursor")
	Call<CursorPage<DataFeed<RoleUser, User>>> cursorRoleUser(@Query("role") Integer role,
			@Query("size") int size, @Query("pageable") String pageable);

	@PUT("/api/v1/internal/userRobot/{uid}")
	Call<User> updateRobot(@Path("uid") long uid, @Body Map<String, String> fields);

	@POST("/api/v1/internal/effort/")
	Call<Effort> savelistEfort(@Body Effort effort);

	@GET("/api/v1/internal/userEffort/dispatch/{effortId}")
	Call<UserEffort> notifyEffort(@Path("effortId") int effortId);

	/**
	 * The three list overloads share one name, and Java picks one by the static argument type:
	 * list(3) reaches this typeTarget form, list(3L) reaches the uid form below, and both produce
	 * /usercount/3.
	 */
	@GET("/api/v1/internal/usercount/{typeTarget}")
	Call<List<UserCount>> list(@Path("typeTarget") int typeTarget);

	@GET("/api/v1/internal/usercount/{uid}")
	Call<List<UserCount>> list(@Path("uid") long uid);

	@GET("/api/v1/internal/usercount/{uid}/{typeTarget}")
	Call<List<UserCount>> list(@Path("uid") long uid, @Path("typeTarget") int typeTarget);

	@GET("/api/v1/internal/userEffort/dispatchByType/{effortType}")
	Call<UserEffort> notifyEffortByType(@Path("effortType") int effoutId);

	@GET("/api/v1/internal/userEffort/get/{effortId}")
	Call<UserEffort> getUserEffort(@Path("effortId") int effoutId);

	@GET("/api/v1/internal/recommend/recommend/video")
	Call<String> recommendVideo();

	@GET("/api/v1/internal/recommend/blog/{size}")
	Call<List<DataFeed<TribeBlog, User>>> recommendBlog(@Path("size") int size);

	@GET("/api/v1/internal/recommend/agentVideo")
	Call<AgentVideo> recommendAgentVideo();

	@POST("/api/v1/internal/userAction/")
	Call<UserAction> saveUserAction(@Body UserAction userAction);

	/**
	 * A null pageable is left out of the query, but a null type makes Retrofit throw
	 * IllegalArgumentException when the request is built, because path values must not be null.
	 */
	@GET("/api/v1/internal/userAction/cursor/{type}")
	Call<CursorPage<UserAction>> cursorTodayUserAction(@Path("type") String type,@Query("size") int size, @Query("pageable") String pageable);

	@GET("/api/v1/internal/recommend/page/{type}")
	Call<PageData<DataFeed<RecommendItem, User>>> pageRecommend(@Path("type") int type, @Query("page") int page,
			@Query("size") int size);

	@GET("/api/v1/internal/userRecommend/page/{uid}/{recommendType}")
	Call<PageData<DataFeed<UserRecommendItem, User>>> pageUserRecommendItem(@Path("uid") long uid,
			@Path("recommendType") int recommendType, @Query("page") int page, @Query("size") int size);

	@GET("/api/v1/internal/userRecommend/list/{recommendTye}")
	Call<List<DataFeed<UserRecommendItem, User>>> listUserRecommendItem(@Path("recommendTye") int recommendTye);

	@GET("/api/v1/internal/userRecommend/add/{targetId}/{recommendTye}")
	Call<UserRecommendItem> addUserRecommendItem(@Path("targetId") String targetId,
			@Path("recommendTye") int recommendTye);

	@GET("/api/v1/internal/recommend/{type}/{count}")
	Call<List<User>> listRecommend(@Path("type") int type, @Path("count") int count);
}
