/*
 * Lombok data holder for a like. It extends Resource directly rather than BaseAction, so it has no
 * action id, and equals ignores inherited fields.
 */
package com.tellatia.entity.action;

import com.tellatia.entity.Resource;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 点赞资源动作实体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Praise extends Resource implements Serializable {

	/**
	 * 点赞，取消点赞状态
	 */
	public static final int STATE_NORMAL = 0;
	/**
	 * These codes go into the plain int state field.
	 */
	public static final int STATE_CANCEL = 1;

	/**
	 * 点赞状态
	 */
	private int state;

	/**
	 * 执行此动作的用户id
	 */
	private long uid;

	/**
	 * 点赞时间
	 */
	private long time;
}
