/*
 * Declares one Retrofit call that returns a list of CrowdWare records and takes no parameters.
 */
package com.zennora.live.service.client.service;

import com.tellatia.entity.serve.CrowdWare;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CrowdWareClient {

    @GET("/api/v1/crowdWare/list")
    Call<List<CrowdWare>> list();
}
