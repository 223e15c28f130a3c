package com.alvivan.imsdk;

/** Stand-in for the alvivan IM SDK's chat message: kept by the in-process YIMService stand-in. */
public class YIMMessage {

	private final long messageID;
	private final String senderID;
	private final String receiveID;
	private final int chatType;
	private final int messageType;
	private final long createTime;
	private final IYIMMessageBodyBase messageBody;

	YIMMessage(long messageID, String senderID, String receiveID, int chatType, int messageType, IYIMMessageBodyBase messageBody) {
		this.messageID = messageID;
		this.senderID = senderID;
		this.receiveID = receiveID;
		this.chatType = chatType;
		this.messageType = messageType;
		this.createTime = System.currentTimeMillis() / 1000;
		this.messageBody = messageBody;
	}

	public long getMessageID() {
		return messageID;
	}

	public String getSenderID() {
		return senderID;
	}

	public String getReceiveID() {
		return receiveID;
	}

	public int getChatType() {
		return chatType;
	}

	/** 1 text, 2 custom */
	public int getMessageType() {
		return messageType;
	}

	/** seconds */
	public long getCreateTime() {
		return createTime;
	}

	public IYIMMessageBodyBase getMessageBody() {
		return messageBody;
	}
}
