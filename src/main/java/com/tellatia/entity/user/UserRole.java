/*
 * Lombok @Data bean granting a user one role code, with a level, a time value and an optional
 * endueUid. The constants list the accepted codes, and since role is a single int, each object
 * carries exactly one of them.
 */
package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserRole implements Serializable {
	/**
	 * Codes run from 0 to 41, but 17 and 19 are unused. ROLE_FEMALE is 0, so an object whose role
	 * was never set reads as that code.
	 */
	public static final int ROLE_FEMALE = 0;
	public static final int ROLE_ILLEGAL = 1;
	public static final int ROLE_ADMIN = 2;
	public static final int ROLE_ORG_LEADER = 3;
	public static final int ROLE_CITY_OWNER = 4;
	public static final int ROLE_CITY_VIP = 5;
	public static final int ROLE_ACTOR = 6;
	public static final int ROLE_INNER_AGENT = 7;
	public static final int ROLE_OUTER_AGENT = 8;
	public static final int ROLE_MALE = 9;
	public static final int ROLE_GM = 10;
	public static final int ROLE_TUTOR = 11;
	public static final int ROLE_ORG_MEMBER = 12;
	public static final int ROLE_AGENT_LEADER = 13;
	public static final int ROLE_SALE = 14;
	public static final int ROLE_KOL = 15;
	public static final int ROLE_WORKER = 16;
	public static final int ROLE_ARMY = 18;
	public static final int ROLE_ASSESSOR = 20;
	public static final int ROLE_ARMY_LEADER = 21;
	public static final int ROLE_ORG_ADMIN = 22;
	public static final int ROLE_CELEB = 23;
	public static final int ROLE_CROP_LEADER = 24;
	public static final int ROLE_CELEB_LEADER = 25;
	public static final int ROLE_ADMIN_TUTOR = 26;
	public static final int ROLE_ADMIN_ARMY = 27;
	//代理商负责人
	public static final int ROLE_ADMIN_AGENT_LEADER = 28;
	public static final int ROLE_ADMIN_GAME_AGENT = 29;
	//代理商经理
	public static final int ROLE_ADMIN_AGENT = 30;
	public static final int ROLE_ADMIN_PLATFORM = 31;
	public static final int ROLE_ADMIN_NOTICE = 32;
	public static final int ROLE_AGENT_AIDE = 33;
	public static final int ROLE_ADMIN_AGENT_FANS = 34;
	public static final int ROLE_PROFILE = 35;
	public static final int ROLE_WORKER_AGENT = 36;
	public static final int ROLE_RACE_LEADER = 37;
	public static final int ROLE_RACE_REFEREE = 38;
	public static final int ROLE_TRIBE_ADMIN = 39;
	public static final int ROLE_TRIBE_OWNER = 40;
	public static final int ROLE_TRIBE_TANTAN = 41;
	private long uid;
	private int role;
	private int level;
	private long time;
	/**
	 * This field is boxed, so null is allowed, unlike the primitive fields above, which default to
	 * 0.
	 */
	private Long endueUid;
}
