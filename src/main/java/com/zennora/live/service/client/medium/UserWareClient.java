/*
 * Declares Retrofit calls that post a PostAddress to the costMedium order endpoint for a ware id,
 * and page a user's wares by type.
 */
package com.zennora.live.service.client.medium;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.user.PostAddress;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserWareClient {

    @POST("/api/v1/medium/userWare/order/costMedium/{wareId}")
    Call<UserWare> costMedium(@Path("wareId") int wareId,
                              @Body PostAddress postAddress);

    /**
     * Despite its name this returns a CursorPage, not a List. The size and pageable query
     * parameters drive the paging, and wareType selects the path.
     */
    @GET("/api/v1/medium/userWare/list/{wareType}")
    Call<CursorPage<UserWare>> listUserWare(@Path("wareType") int wareType,
                                            @Query("size") int size,
                                            @Query("pageable") String pageable);
}
