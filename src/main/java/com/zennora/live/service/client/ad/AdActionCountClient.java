/*
 * Declares a Retrofit endpoint that fetches one CursorPage of AdActionCount records. The page size
 * and the pageable string go out as query parameters.
 */
package com.zennora.live.service.client.ad;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.ad.AdActionCount;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdActionCountClient {
    @GET("/api/v1/adActionCount/cursor")
    Call<CursorPage<AdActionCount>> cursor(@Query("size") int size,
                                           @Query("pageable") String pageable);
}
