/*
 * Identifies a target by a string id and an Integer type code taken from the TARGET_ constants.
 * The codes form separate ranges: 100 to 102 for worker and comment targets, 0 to 11 for medium
 * kinds, 1999 to 2014 for content and account targets, and 19998 for media.
 */
package com.tellatia.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Resource implements Serializable {

    public static final int TARGET_WORKER_BILL=100;
    public static final int TARGET_WORKER_TOTAL=101;
    public static final int TARGET_PLAYMATE_COMMENT=102;

    /**
     * The medium codes skip 3 and 5 through 10, so they cannot serve as a dense array index.
     */
    public static final int TARGET_MEDIUM_COIN=0;
    public static final int TARGET_MEDIUM_FREE=1;
    public static final int TARGET_MEDIUM_TRADE=2;
    public static final int TARGET_MEDIUM_MONEY=4;
    public static final int TARGET_MEDIUM_DEVOTE=11;

    /**
     * 1999 sits just below the 2000 block, and 2001 is used by none of these constants.
     */
    public static final int TARGET_VIDEO=1999;
    public static final int TARGET_BLOG=2000;
    public static final int TARGET_ROOM=2002;
    public static final int TARGET_TEAM=2003;
    public static final int TARGET_SHARE=2004;
    public static final int TARGET_AVATAR=2005;
    public static final int TARGET_LIVE_POSTER=2006;
    public static final int TARGET_ACTIVITY_TICKET=2007;

    public static final int TARGET_USER=2008;
    public static final int TARGET_NEWS=2009;
    public static final int TARGET_LOCATION=2010;
    public static final int TARGET_INTERACTIVE_SERVICE=2011;
    public static final int TARGET_AGENT_FANS=2012;
    public static final int TARGET_PLATFORM=2013;
    public static final int TARGET_AD_FEED=2014;
    public static final int TARGET_MEDIA=19998;


    private String targetId;
    /**
     * Boxed Integer, so an unset type is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer targetType;
}
