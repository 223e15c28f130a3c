/*
 * Retrofit contract for the medium service: wares and ware groups, bills, draws, cards and
 * per-user balances by medium type. Creation methods POST a whole entity, while update methods PUT
 * only the changed fields as a string map keyed by field name. Listing endpoints return either a
 * full List or a CursorPage, fetched with size and an opaque pageable token as query parameters.
 * Path values bind by annotation name, not by their position in the URL, so the Java argument
 * order need not follow the segment order.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.medium.UserCard;
import com.tellatia.entity.medium.UserDraw;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.entity.user.PostAddress;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MediumService {

	@GET("/api/v1/medium/order/list/{wareType}")
	Call<CursorPage<UserWare>> listUserWare(@Path("wareType") int wareType,
											@Query("size") int size, @Query("pageable") String pageable)
			;

	/**
	 * Only the entries in fields are sent. The id is a String here, and Retrofit percent-encodes
	 * it, so a slash inside it stays within one segment.
	 */
	@PUT("/api/v1/medium/draw/{id}")
	Call<UserDraw> updateUserDraw(@Path("id") String id,
			@Body Map<String, String> fields) ;

	@PUT("/api/v1/medium/waregroup/{id}")
	Call<WareGroup> updateWareGroup(@Path("id") int id, @Body Map<String, String> fields);

	@POST("/api/v1/medium/waregroup/")
	Call<WareGroup> saveWareGroup(@Body WareGroup ware) ;

	@PUT("/api/v1/medium/ware/{id}")
	Call<Ware> updateWare(@Path("id") int id, @Body Map<String, String> fields) ;

	@POST("/api/v1/medium/ware/")
	Call<Ware> saveWare(@Body Ware ware);

	@GET("/api/v1/medium/userbill/type/{type}")
	Call<CursorPage<UserBill>> cursorBill(@Path("type") int type,
			@Query("size") int size, @Query("pageable") String pageable) ;

	@GET("/api/v1/medium/userbill/mediumType/{mediumType}")
	Call<CursorPage<UserBill>> cursorBillByMediumType(@Path("mediumType") int mediumType,
			@Query("size") int size, @Query("pageable") String pageable);

	@GET("/api/v1/medium/userbill")
	Call<CursorPage<UserBill>> listUserBill(@Query("size") int size, @Query("pageable") String pageable)
			;

	@GET("/api/v1/medium/userbill/celeb/cursor/{uid}")
	Call<CursorPage<UserBill>> celebCursor(@Path("uid") long uid,
			@Query("size") int size, @Query("pageable") String pageable) ;

	@GET("/api/v1/medium/draw/cursor/my/{state}")
	Call<CursorPage<UserDraw>> cursorMyDraw(@Path("state") int state,
			@Query("size") int size, @Query("pageable") String pageable)
			;

	@GET("/api/v1/medium/draw/cursor/{state}")
	Call<CursorPage<UserDraw>> cursor(@Path("state") int state,
			@Query("size") int size, @Query("pageable") String pageable) ;

	@POST("/api/v1/medium/draw")
	Call<UserDraw> submitDraw(@Body UserDraw userDraw) ;

	/**
	 * There are two listCard overloads: this one adds the wareType segment, and the no-argument
	 * one below requests the bare path with no type segment.
	 */
	@GET("/api/v1/medium/userCard/list/{wareType}")
	Call<List<UserCard>> listCard(@Path("wareType") String wareType)
			;

	@GET("/api/v1/medium/userCard/list")
	Call<List<UserCard>> listCard();

	@GET("/api/v1/medium/userbill/gift/{targetId}/{medium}/{mediumType}")
	Call<UserBill> gift(@Path("targetId") long targetId, @Path("medium") int medium, @Path("mediumType") int mediumType) ;

	@GET("/api/v1/medium/userbill/celeb/{medium}")
	Call<UserBill> celebAddUserBill(@Path("medium") int medium)
			;

	@GET("/api/v1/medium/userbill/admin/{targetId}/{medium}/{mediumType}")
	Call<UserBill> devoteAdd(@Path("targetId") long targetId, @Path("medium") int medium, @Path("mediumType") int mediumType);

	/**
	 * The path binds through the annotation name groupId, so the Java parameter name has no effect
	 * on the URL.
	 */
	@GET("/api/v1/medium/ware/list/{groupId}")
	Call<List<Ware>> listWareByGroup(@Path("groupId") int groupGill) ;

	@GET("/api/v1/medium/waregroup/{position}")
	Call<List<WareGroup>> listWareGroupByPosition(@Path("position") int position)
			;

	@GET("/api/v1/medium/mediumRate/list")
	Call<List<MediumRate>> listMediumRate() ;

	@GET("/api/v1/medium/userbill/get/{resource}")
	Call<UserBill> getUserBillByResource(@Path("resource") String resource)
			;

	@GET("/api/v1/medium/medium/user/all")
	Call<List<UserMedium>> listAllMedium() ;

	@GET("/api/v1/medium/medium/user/all/{uid}")
	Call<List<UserMedium>> listUserMedium(@Path("uid") long uid) ;

	@GET("/api/v1/medium/userWare/mediumRate/{medium}/{mediumType}/{fromMediumType}")
	Call<UserWare> changeMedium(@Path("medium") int medium, @Path("mediumType") int mediumType, @Path("fromMediumType") int fromMediumType)
			;

	@GET("/api/v1/medium/medium/user/{mediumType}")
	Call<UserMedium> get(@Path("mediumType") int mediumType)
			;

	/**
	 * size is boxed, so null leaves it out. Each element of types becomes its own query pair:
	 * types 1 and 3 give types=1&types=3, and an empty array adds no types parameter.
	 */
	@GET("/api/v1/medium/userbill/types")
	Call<CursorPage<UserBill>> cursorByTypes(@Query("size") Integer size,
			@Query("pageable") String pageable, @Query("types") int... types);

	/**
	 * Combines two path values with a PostAddress body: wareId 7 and count 2 POST the address to
	 * /userCard/consume/7/2, and a list of UserWare comes back.
	 */
	@POST("/api/v1/medium/userCard/consume/{wareId}/{count}")
	Call<List<UserWare>> consumeCard(@Path("wareId") final int wareId
            ,@Path("count") int count
            , @Body PostAddress address);
}
