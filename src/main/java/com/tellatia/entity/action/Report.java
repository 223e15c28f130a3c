/*
 * Lombok data holder for a report on a resource. It adds a type code, a state, reason text and
 * optional evidence images to BaseAction, and equals and hashCode ignore inherited fields because
 * callSuper is false.
 */
package com.tellatia.entity.action;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * 举报资源动作实体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class Report extends BaseAction implements Serializable {

	/**
	 * 提交,处理中
	 */
	public static final int STATE_SUBMIT = 0;
	/**
	 * An int state defaults to 0, so a new Report starts as STATE_SUBMIT.
	 */
	public static final int STATE_PROCESS = 1;

	/***类型**/
	public static final int TYPE_AD_CHEAT = 0;//广告欺诈
	public static final int TYPE_SEX = 1;//黄色下流
	public static final int TYPE_VIOLENT = 2;//血腥暴力
	public static final int TYPE_POLITY_OPPOSE = 3;//政治反动
	public static final int TYPE_OTHER = 4;//其他侵权
	public static final int TYPE_PLEAD = 5;//用户求助
	public static final int TYPE_FEEDBACK = 6;//意见反馈

	/**
	 * 类型
	 */
	private int type;

	/**
	 * 举报状态
	 */
	private int state;

	/**
	 * 举报原因
	 */
	private String content;

	/**
	 * 举报证据图片(可选)
	 */
	private List<String> imgs;
}
