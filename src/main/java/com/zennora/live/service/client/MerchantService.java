/*
 * Retrofit contract for merchant tasks: merchants, their wares, tasks, task items and task wares,
 * user task entries, redemption codes and orders. Save calls POST the full entity, and update
 * calls PUT a map of field names to values for one id. Ids are int for merchants, tasks and
 * merchant wares, and String for task items and task wares. Many listings return DataFeed pairs,
 * such as a task entry or code together with a User. Cursor listings take size and an opaque
 * pageable string, and some accept repeated state or position filters.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.merchant.MerchantTaskOrder;
import com.tellatia.entity.merchant.MerchantTaskWare;
import com.tellatia.entity.merchant.MerchantWare;
import com.tellatia.entity.merchant.UserMerchantCode;
import com.tellatia.entity.merchant.UserMerchantTask;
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

public interface MerchantService {
	/**
	 * Sends only the supplied fields for this merchant id, with the map passed through the
	 * Retrofit converter as the request body.
	 */
	@PUT("/api/v1/merchant/merchant/{id}")
	Call<Merchant> updateMerchant(@Path("id") int id, @Body Map<String, String> fields)
			;

	@POST("/api/v1/merchant/merchant/")
	Call<Merchant> saveMerchant(@Body Merchant merchant)
			;

	@PUT("/api/v1/merchant/merchantTask/{id}")
	Call<MerchantTask> updateMerchantTask(@Path("id") int id,
			@Body Map<String, String> fields) ;

	@PUT("/api/v1/merchant/merchantTaskItem/{id}")
	Call<MerchantTaskItem> updateMerchantTaskItem(@Path("id") String id,
			@Body Map<String, String> fields) ;

	@PUT("/api/v1/merchant/merchantTaskWare/{id}")
	Call<MerchantTaskWare> updateMerchantTaskWare(@Path("id") String id, @Body Map<String, String> fields)
			;

	@PUT("/api/v1/merchant/merchantWare/{id}")
	Call<MerchantWare> updateMerchantWare(@Path("id") int id, @Body Map<String, String> fields) ;

	@POST("/api/v1/merchant/merchantTask/")
	Call<MerchantTask> saveMerchantTask(@Body MerchantTask mTask) ;

	@POST("/api/v1/merchant/merchantTaskItem/")
	Call<MerchantTaskItem> saveMerchantTaskItem(@Body MerchantTaskItem mTaskItem) ;

	@POST("/api/v1/merchant/merchantTaskWare/")
	Call<MerchantTaskWare> saveMerchantTaskWare(@Body MerchantTaskWare mTaskWare) ;

	@POST("/api/v1/merchant/merchantWare/")
	Call<MerchantWare> saveMerchantWare(@Body MerchantWare mWare) ;

	@GET("/api/v1/merchant/merchant/list")
	Call<List<Merchant>> listMerchant()
			;

	@GET("/api/v1/merchant/merchantTask/list")
	Call<List<MerchantTask>> listMerchantTask() ;

	/**
	 * Retrofit fills path segments by name, so position, though passed first, still lands in the
	 * second segment. A selected value of true appears as the text true in the URL.
	 */
	@GET("/api/v1/merchant/userMerchantCode/cursor/selected/{selected}/{position}")
	Call<CursorPage<DataFeed<UserMerchantCode, User>>> cursorCodeBySelected(@Path("position") String position,
			@Path("selected") boolean selected, @Query("size") int size, @Query("pageable") String pageable);

	@GET("/api/v1/merchant/merchantTaskItem/list/{merchantTaskId}")
	Call<List<MerchantTaskItem>> listMerchantTaskItem(@Path("merchantTaskId") int merchantTaskId)
			;

	@GET("/api/v1/merchant/merchantTaskItem/listByPosition/{position}")
	Call<List<MerchantTaskItem>> listMerchantTaskByPosition(@Path("position") String position)
			;

	@GET("/api/v1/merchant/merchantTaskItem/get/{id}")
	Call<MerchantTaskItem> getMerchantTaskItem(@Path("id") String id) ;

	/**
	 * taskId is a String segment: Retrofit rejects a null value when the request is built and
	 * percent-encodes reserved characters.
	 */
	@GET("/api/v1/merchant/userMerchantTask/get/random/{taskId}")
	Call<DataFeed<UserMerchantTask, User>> getRandom(@Path("taskId") String taskId) ;

	@GET("/api/v1/merchant/merchantTaskWare/list/{taskItemId}")
	Call<List<MerchantTaskWare>> listMerchantTaskWare(@Path("taskItemId") String taskItemId) ;

	@GET("/api/v1/merchant/merchantWare/list/{merchantId}")
	Call<List<MerchantWare>> listMerchantWare(@Path("merchantId") int merchantId) ;

	/**
	 * merchantTaskItemId selects which task item's user entries are paged, and each entry comes
	 * paired with its User.
	 */
	@GET("/api/v1/merchant/userMerchantTask/cursor/{merchantTaskItemId}")
	Call<CursorPage<DataFeed<UserMerchantTask, User>>> cursor(@Path("merchantTaskItemId") String merchantTaskItemId,
			@Query("size") int size, @Query("pageable") String pageable) ;

	@GET("/api/v1/merchant/userMerchantCode/cursor/{taskItemId}")
	Call<CursorPage<DataFeed<UserMerchantCode, User>>> cursorUserMerchantCode(@Path("taskItemId") String taskItemId,
			@Query("size") int size, @Query("pageable") String pageable) ;

	@GET("/api/v1/merchant/userMerchantCode/cursorMe/{taskItemId}")
	Call<CursorPage<DataFeed<UserMerchantCode, User>>> cursorMeUserMerchantCode(@Path("taskItemId") String taskItemId,
			@Query("size") int size, @Query("pageable") String pageable);

	@GET("/api/v1/merchant/merchantTaskOrder/listWithTask")
	Call<List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>> listOrderWithTask()
			;

	@GET("/api/v1/merchant/merchantTaskOrder/list/{taskItemId}")
	Call<List<DataFeed<MerchantTaskOrder, User>>> listOrder(@Path("taskItemId") String taskItemId) ;

	/**
	 * All three values go in the path, so taskItemId "a1", uid 42 and type 1 make
	 * /merchantTaskOrder/get/a1/42/1.
	 */
	@GET("/api/v1/merchant/merchantTaskOrder/get/{taskItemId}/{uid}/{type}")
	Call<MerchantTaskOrder> addOrder(@Path("taskItemId") String taskItemId, @Path("uid") long uid,
			@Path("type") int type);

	@GET("/api/v1/merchant/merchantTaskItem/cursor/{merchantTaskId}/{state}")
	Call<CursorPage<MerchantTaskItem>> cursorMerchantTaskItemByMerchantTask(@Path("merchantTaskId") int merchantTaskId, @Path("state") int state,
			@Query("size") int size, @Query("pageable") String pageable)
			;

	/**
	 * Each entry of states is sent as a separate state parameter: states 0 and 2 give
	 * state=0&state=2, and passing no states adds no state parameter.
	 */
	@GET("/api/v1/merchant/merchantTaskItem/cursor/multiState")
	Call<CursorPage<MerchantTaskItem>> cursorMerchantTaskItem(
			@Query("size") int size, @Query("pageable") String pageable, @Query("state") int... states) ;

	/**
	 * The two cursorMy overloads differ by the leading String state: this one has no state
	 * segment, and the next one inserts it before the query.
	 */
	@GET("/api/v1/merchant/userMerchantTask/cursor/my")
	Call<CursorPage<DataFeed<UserMerchantTask, User>>> cursorMy(@Query("size") int size,
																@Query("pageable") String pageable)
			;

	@GET("/api/v1/merchant/userMerchantTask/cursor/my/{state}")
	Call<CursorPage<DataFeed<UserMerchantTask, User>>> cursorMy(@Path("state") String state,
			@Query("size") int size, @Query("pageable") String pageable) ;

	/**
	 * The state path value is followed by repeated position parameters, one per varargs element,
	 * so positions "home" and "top" with state 1 give /multiPosition/1 with
	 * position=home&position=top in the query. A null pageable is dropped.
	 */
	@GET("/api/v1/merchant/merchantTaskItem/cursor/multiPosition/{state}")
	Call<CursorPage<MerchantTaskItem>> cursorMultiPositionTaskItem(
			@Path("state") int state
            , @Query("size") int size, @Query("pageable") String pageable, @Query("position") String... position);
}
