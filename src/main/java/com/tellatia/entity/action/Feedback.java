/*
 * Serializable Lombok data holder for a complaint or suggestion. It does not extend BaseAction, so
 * it declares its own id, uid and creation time, along with text, screenshots, tag and state.
 */
package com.tellatia.entity.action;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 客服投诉反馈实体
 */
@Data
public class Feedback implements Serializable {

	/**
	 * 投诉建议的状态，0代表未处理，1代表正在处理，2代表处理完成
	 */
	public static final int STATE_CREATE = 0;
	/**
	 * The state field defaults to 0, which is STATE_CREATE, until one of these codes is set.
	 */
	public static final int STATE_RECEIVE = 1;
	public static final int STATE_FINISH = 2;

	/**
	 * 投诉建议的id
	 */
	private String id;

	/**
	 * 投诉的内容
	 */
	private String content;
	/**
	 * 投诉凭证截图
	 */
	private List<String> imgs;

	/**
	 * 标签
	 */
	private String tag;
	/**
	 * 用户ID
	 */
	private long uid;
	/**
	 * 发表此投诉的创建的时间
	 */
	private long time;

	/**
	 * 投诉建议的状态，0代表未处理，1代表正在处理，2代表处理完成
	 */
	private int state;

}
