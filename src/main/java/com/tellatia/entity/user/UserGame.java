/*
 * Lombok @Data bean holding a user's record for one game: account ids, region and channel, a
 * review state, a creation time and optional preferences for line, team, hero type and heroes.
 */
package com.tellatia.entity.user;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserGame implements Serializable {
	/**
	 * Review codes run from 1 to 5, so a newly built object, whose int state defaults to 0,
	 * matches none of them until state is set.
	 */
	public static final int STATE_SUBMIT = 1;
	public static final int STATE_VERIFY_SUBMIT = 2;
	public static final int STATE_VERIFIED = 3;
	public static final int STATE_DISCERN_REJECT = 4;
	public static final int STATE_REJECT = 5;
	public static final int PRE_TEAM_NO = 0;
	public static final int PRE_TEAM_YES = 1;
	public static final int PRE_LINE_0 = 0;
	public static final int PRE_LINE_1 = 1;
	public static final int PRE_LINE_2 = 2;
	public static final int PRE_LINE_3 = 3;
	public static final int PRE_LINE_4 = 4;
	private int gameId;
	private long uid;
	private String id;
	private int regionId;
	private int maxRegionId;
	private int channelId;
	private int state;
	private long createTime;
	private String username;
	private String imagePath;
	private int value;
	/**
	 * These preference fields are boxed, so null can mean no preference, distinct from PRE_LINE_0
	 * and PRE_TEAM_NO, which are also 0.
	 */
	private Integer preLine;
	private Integer preTeam;
	private Integer preHeroType;
	private List<Integer> preHero;
}
