/*
 * Declares Retrofit calls for ChargeOrder records: posting an order to the wx endpoint, paging
 * orders with or without a state filter, and deleting one by id.
 */
package com.zennora.live.service.client.medium;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.medium.ChargeOrder;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChargeClient {

    /**
     * The response body is read as a plain String rather than as a ChargeOrder.
     */
    @POST("/api/v1/medium/chargeOrder/order/wx")
    Call<String> orderWx(@Body ChargeOrder order);

    @GET("/api/v1/medium/chargeOrder/cursor")
    Call<CursorPage<ChargeOrder>> cursor(@Query("size") int size,
                                         @Query("pageable") String pageable);

    @GET("/api/v1/medium/chargeOrder/cursor/{state}")
    Call<CursorPage<ChargeOrder>> cursor(@Path("state") int state,
                                         @Query("size") int size,
                                         @Query("pageable") String pageable);

    /**
     * Call<Void> discards any response body, so the caller can judge the outcome only from the
     * response status.
     */
    @DELETE("/api/v1/medium/chargeOrder/{id}")
    Call<Void> delete(@Path("id") String id);
}
