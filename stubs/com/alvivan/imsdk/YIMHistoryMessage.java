package com.alvivan.imsdk;

import java.util.List;

/** Stand-in for the alvivan IM SDK's history answer: the messages of one conversation, oldest first. */
public class YIMHistoryMessage {

	private final List<YIMMessage> messageList;

	YIMHistoryMessage(List<YIMMessage> messageList) {
		this.messageList = messageList;
	}

	public List<YIMMessage> getMessageList() {
		return messageList;
	}
}
