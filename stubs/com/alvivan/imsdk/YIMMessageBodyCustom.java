package com.alvivan.imsdk;

/** Stand-in for the alvivan IM SDK's custom (byte payload) message body. */
public class YIMMessageBodyCustom implements IYIMMessageBodyBase {

	private final byte[] mContent;

	public YIMMessageBodyCustom(byte[] content) {
		mContent = content;
	}

	public byte[] getMessageContent() {
		return mContent;
	}
}
