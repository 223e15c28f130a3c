package com.zennora.live.service.client;

import com.tellatia.entity.token.AlvivanToken;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AlvivanService {
    /**
     * The trailing slash is part of the path. The reply is a AlvivanToken.
     */
    @GET("/api/v1/alvivan/")
    Call<AlvivanToken> getAlvivanToken();
}
