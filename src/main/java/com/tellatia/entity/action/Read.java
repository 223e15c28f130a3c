/*
 * Lombok data holder for a browse event. It adds an open or close code and a nullable Long
 * duration to BaseAction.
 */
package com.tellatia.entity.action;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 浏览资源动作实体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Read extends BaseAction implements Serializable {

	/**
	 * 浏览动作
	 */
	public static final int ACTION_OPEN = 1;
	public static final int ACTION_CLOSE = 2;
	/**
	 * 行为
	 */
	private int action;

	/**
	 * 浏览时长
	 */
	private Long duration;

}
