/*
 * Lombok data record of one counter: a count of a TYPE_ kind, kept for a target over a LIFE_
 * period identified by timeId. @Data supplies accessors, equals, hashCode and toString, so records
 * with equal fields compare equal.
 */
package com.tellatia.entity.internal;

import lombok.Data;

@Data
public class CommonCount {

    public static final int LIFE_DAY = 0;
    public static final int LIFE_WEEK = 1;
    public static final int LIFE_MONTH = 2;
    public static final int LIFE_YEAR = 3;
    public static final int LIFE_FOREVER = 4;

    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_FOLLOWING = 2;
    public static final int TYPE_COIN_RECEIVE = 3;
    public static final int TYPE_COIN_SEND = 4;
    public static final int TYPE_TEAM_SCORE = 5;
    public static final int TYPE_TEAM = 6;
    public static final int TYPE_TEAM_MEMBER = 7;
    public static final int TYPE_INVITE_CODE_USED = 8;
    public static final int TYPE_HONOR = 9;
    public static final int TYPE_BEAN_TICKET = 10;
    public static final int TYPE_COMMENT = 11;
    public static final int TYPE_PRAISE = 12;
    public static final int TYPE_REPORT = 13;
    public static final int TYPE_READ = 14;
    public static final int TYPE_SHARE = 15;
    public static final int TYPE_AGENT_SCORE = 16;
    public static final int TYPE_INVITE_TO_TUTOR = 17;
    public static final int TYPE_FLOWER = 18;
    public static final int TYPE_POPULARITY = 19;

    private String targetId;
    private long timeId;
    /**
     * Takes a TYPE_ constant; the codes start at 1, so a freshly built record has type 0, which
     * matches none of them.
     */
    private int type;
    /**
     * Takes a LIFE_ constant; the default 0 equals LIFE_DAY.
     */
    private int life;//day week month year forever
    private long createTime;
    private int count;
    private int targetType;
}
