package com.tellatia.entity.action;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * 评价资源动作实体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Comment extends BaseAction implements Serializable {

	/**
	 * 评价内容(资源可为空)
	 */
	private String content;

	/**
	 * 评论图集(资源可为空)
	 */
	private List<String> images;

	/**
	 * 综合评分
	 */
	private float score;

	/**
	 * 目标用户的uid
	 */
	private long targetUid;

}
