/*
 * Lombok @Data bean linking a uid to an account on an external platform, with that account's
 * profile data and a review state.
 */
package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserPlatform implements Serializable {
	/**
	 * Submit is 0, the int default, so a new object reads as submitted until state is set.
	 */
	public static final int STATE_SUBMIT = 0;
	public static final int STATE_VERIFIED = 1;
	public static final int STATE_REFUSE = 2;
	private long uid;
	private int platformId;
	private String platformUserId;
	private String platformUnionId;
	private String platformUserName;
	private String platformUserIcon;
	private String platformUserInfo;
	private String platformUserUrl;
	private int state;
	private long createTime;
	private Integer fansCount;
	private Integer regardCount;
}
