package com.tellatia.entity.internal;

import java.io.Serializable;

import lombok.Data;

@Data
public class DiscernKingBattle implements Serializable {

	// result
	public static final int VICTORY_YES = 1;
	public static final int VICTORY_NO = 2;

	// mvp
	public static final int MVP_YES = 1;
	public static final int MVP_NO = 0;

	private long timeStart;// 开始时间
	private long timeDuring;// 进行时间
	/**
	 * 0, the int default, matches neither VICTORY_YES nor VICTORY_NO.
	 */
	private int result;// 1 胜利 2失败
	/**
	 * MVP_NO is 0, so an unset field reads as not MVP.
	 */
	private int mvp;// 1 mvp 0不是mvp
	private String userName;// 擂主名字
	private String targetId;// 目标id
}
