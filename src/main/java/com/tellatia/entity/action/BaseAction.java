package com.tellatia.entity.action;

import com.tellatia.entity.Resource;
import lombok.Data;

import java.io.Serializable;

/**
 * 动作抽象实体
 */
@Data
public class BaseAction extends Resource implements Serializable {

	/**
	 * 动作id
	 */
	private String id;

	/**
	 * 执行动作用户id
	 */
	private long uid;

	/**
	 * 执行动作时间
	 */
	private long time;
}
