/*
 * Declares Retrofit calls that list CrowdTaskDefine records, either with no filter or for one int
 * group passed as a path segment.
 */
package com.zennora.live.service.client.service;

import com.tellatia.entity.serve.CrowdTaskDefine;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CrowdTaskDefineClient {

    @GET("/api/v1/agentServe/crowdTaskDefine/list")
    Call<List<CrowdTaskDefine>> list();

    @GET("/api/v1/agentServe/crowdTaskDefine/list/{group}")
    Call<List<CrowdTaskDefine>> list(@Path("group") int group);
}
