package com.alvivan.imsdk;

/** 用于聊天消息对象中的文本消息 */
public class YIMMessageBodyText implements IYIMMessageBodyBase {

	/**
	 * Both fields stay null until their setters are called.
	 */
	private String mAttachParam = null;
	private String mMsgContent = null;
	
	/**
	 * 获取附加参数
	 * 
	 * @return 附加参数字符串
	 */
	public String getAttachParam(){
		return mAttachParam;
	}

	/**
	 * 获取聊天消息内容
	 * @return 聊天内容(例如文本消息的文本内容)
	 */
	public String getMessageContent() {
		return mMsgContent;
	}
	
	/**
	 * 设置附加参数
	 * 
	 * @param strParam
	 */
	public void setAttachParam(String strParam){
		mAttachParam = strParam;
	}
	
	/**
	 * 设置消息内容
	 * 
	 * @param msgContent
	 */
	public void setMessageContent(String msgContent) {
		mMsgContent = msgContent;
	}
	
}
