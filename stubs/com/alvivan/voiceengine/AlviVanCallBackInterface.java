package com.alvivan.voiceengine;

/** Stand-in for the alvivan voice engine's callback interface (the engine is not served). */
public interface AlviVanCallBackInterface {
	void onEvent(int type, int errorcode, String channel, Object param);
	void onRequestRestAPI(int requestID, int errorcode, String query, String body);
	void onMemberChange(String channel, MemberChange[] memberChange, boolean isUpdate);
	void onBroadcast(int type, String channelID, String param1, String param2, String content);
}
