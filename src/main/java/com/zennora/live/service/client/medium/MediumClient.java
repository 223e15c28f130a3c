/*
 * Declares one Retrofit call that fetches the list of Medium records and takes no parameters.
 */
package com.zennora.live.service.client.medium;

import com.tellatia.entity.medium.Medium;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MediumClient {

    @GET("/api/v1/medium/list")
    Call<List<Medium>> list();

}
