package com.alvivan.voiceengine;

/** Stand-in for the alvivan voice engine's member change entry: a user that joined or left a channel. */
public class MemberChange {
	public String userID;
	public boolean isJoin;

	public MemberChange(String userID, boolean isJoin) {
		this.userID = userID;
		this.isJoin = isJoin;
	}
}
