/*
 * Gson-mapped send result carrying a request ID, send time, reason type, forbid end time and a
 * room-forbid flag stored as an int 1 or 0.
 */
package com.alvivan.imsdk.internal;

import com.google.gson.annotations.SerializedName;

public class SendMessage {
	@SerializedName("forbidEndTime")
	private long endTime;
	
	@SerializedName("IsForbidRoom")
	private int isForbidRoom;
	
	@SerializedName("reasonType")
	private int reasonType;
	
	@SerializedName("RequestID")
	private long requestId;
	
	@SerializedName("SendTime")
	private int sendTime;

	public long getEndTime() {
		return endTime;
	}

	public boolean getIsForbidRoom() {
		// Only exactly 1 reads as true, so 0 or any other number Gson writes gives false.
		return isForbidRoom == 1 ? true : false;
	}

	public int getReasonType() {
		return reasonType;
	}

	public long getRequestId() {
		return requestId;
	}

	public int getSendTime() {
		return sendTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setIsForbidRoom(boolean isForbidRoom) {
		// Writes 1 for true and 0 for false, so a value set here reads back unchanged through the
		// getter.
		this.isForbidRoom = isForbidRoom ? 1 : 0;
	}

	public void setReasonType(int reasonType) {
		this.reasonType = reasonType;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}
	
	
}
