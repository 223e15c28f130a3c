/*
 * Retrofit contract for messaging: broadcasts by position, an SMS code request by phone number,
 * and two IM sends that return BaseResponse replies.
 */
package com.zennora.live.service.client;

import com.tellatia.entity.BaseResponse;
import com.tellatia.entity.message.Broadcast;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MessageService {

	@GET("/api/v1/message/broadcast/{position}")
	Call<List<Broadcast>> listBroadcast(@Path("position") String position)
			;

	/**
	 * Call<Void> discards the response body, so success shows only in the response status.
	 */
	@GET("/api/v1/message/sms/send/{phone}")
	Call<Void> requestChekcCode(@Path("phone") String phone)
			;

	@GET("/api/v1/message/im/invite")
	Call<BaseResponse> sendByInvite();

	@GET("/api/v1/message/im/tutor")
	Call<BaseResponse> sendByTutor();

}
