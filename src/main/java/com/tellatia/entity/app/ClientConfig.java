/*
 * Serializable Lombok @Data bean for one client display setting, carrying appCode, client and
 * position codes plus a name and a text value, together with the named int codes for the client
 * and position fields, going by their prefixes. Lombok builds getters, setters, equals, hashCode
 * and toString from the six instance fields only, so the static constants play no part in them.
 * Position codes fall loosely into ranges, 1 to 41 and then blocks in the thousands, and the
 * source does not list them in numeric order.
 */
package com.tellatia.entity.app;

import lombok.Data;

import java.io.Serializable;

/**
 * 客户端展示项
 */
@Data
public class ClientConfig implements Serializable {

    /**
     * VIEW_SHOP is a long, unlike every other code here, so it cannot go into the int position or
     * client field without a cast.
     */
    public static final long VIEW_SHOP = 1L;

    /**
     * Client codes are 1 and 2; the bean itself accepts any int in client.
     */
    public static final int CLIENT_IOS = 1;
    public static final int CLIENT_ANDROID = 2;

    // 客户端位置索引
    public static final int POSITION_WEB_CROP = 1000;
    public static final int POSITION_WEB_JOIN = 1001;

    public static final int POSITION_ALVIVAN_PUBLIC_ROOM_ID = 3001;
    public static final int POSITION_SERVE_STATE = 3002;

    /**
     * Positions 1 to 10 have names ending in _MS or _SEC, but value is a String, so whoever reads
     * these entries must parse the number and take the unit from the constant name.
     */
    public static final int POSITION_AUTO_FOR_SCREEN_SHOT_DELAY_TIME_MS = 1;
    public static final int POSITION_AFTER_BAOMING_DELAY_TIME_SEC = 2;
    public static final int POSITION_AFTER_BAOMING_FOR_GUIDE_DELAY_TIME_SEC = 3;
    public static final int POSITION_KAIHEI_FLOAT_SHRINK_DELAY_TIME_SEC = 4;
    public static final int POSITION_KAIHEI_SHOW_REWARD_CLOSE_DELAY_TIME_SEC = 5;
    public static final int POSITION_KAIHEI_SHOW_PICTURE_CLOSE_DELAY_TIME_SEC = 6;
    public static final int POSITION_KAIHEI_SHOW_RESULT_CLOSE_DELAY_TIME_SEC = 7;
    public static final int POSITION_KAIHEI_TRY_RESULT_TIMEOUT_SEC = 8;
    public static final int POSITION_BLOG_PUBLISH_TIME_MS = 9;
    public static final int POSITION_NOTIFY_MESSAGE_TIME_MS = 10;

    /**
     * Every number from 1 to 41 is used once as a position; 38 and 39 are declared further down.
     */
    public static final int POSITION_URL_STORE = 11;
    public static final int POSITION_URL_OFFICIAL = 12;
    public static final int POSITION_URL_AGREEMENT = 13;
    public static final int POSITION_URL_PRIVACY = 14;
    public static final int POSITION_URL_STORE_AGREEMENT = 15;
    public static final int POSITION_URL_ACTIVITY_TICKET_HELP = 16;
    public static final int POSITION_URL_APP_DOWNLOAD = 17;
    public static final int POSITION_URL_GUIDE_TICKET_ACCEPT_VIDEO = 18;
    public static final int POSITION_URL_GUIDE_TICKET_REWARD_VIDEO = 19;
    public static final int POSITION_URL_GUIDE_TICKET_ACCEPT_IMG = 20;
    public static final int POSITION_URL_GUIDE_TICKET_REWARD_IMG = 21;
    public static final int POSITION_URL_GUIDE_RULE_IMG = 22;
    public static final int POSITION_URL_GUIDE_SKILL_IMG = 23;
    public static final int POSITION_URL_GUIDE_INVITE_CODE = 24;
    public static final int POSITION_URL_WX_CODE = 25;
    public static final int POSITION_URL_SHARE_FACE = 26;
    public static final int POSITION_URL_REWARD_RANK_WEEK = 27;
    public static final int POSITION_URL_REWARD_RANK_MONTH = 28;
    public static final int POSITION_URL_REWARD_RANK_TOTAL = 29;
    public static final int POSITION_URL_TUTOR_CLOUD = 30;
    public static final int POSITION_ROOM_BG = 31;
    public static final int POSITION_VIDEO_SIZE_TIME = 32;
    public static final int POSITION_VIDEO_SIZE_MB = 33;
    public static final int POSITION_HELP = 34;
    public static final int POSITION_POPULARIZE = 35;
    public static final int POSITION_SALE_HELP = 36;
    public static final int POSITION_CODE_WX_TASK = 37;
    /**
     * 40 and 41 come before 38 in the source, so scan the whole list before picking a new code.
     */
    public static final int POSITION_URL_CROWD_INVITE = 40;
    public static final int POSITION_NUM_AGENT_FANS = 41;
    public static final int POSITION_VIEW_SWITCH = 38;

    public static final int POSITION_AGENT_HELPER = 4003;
    public static final int POSITION_DRAW_HELPER = 4004;
    public static final int POSITION_WX_ARMY_CODE = 39;

    /**
     * This block runs 5000 to 5010 with no gaps, while 5500 to 5505 below form a separate one.
     */
    public static final int POSITION_HELPER_VIDEO_PLAYMATE_POOL = 5000;
    public static final int POSITION_HELPER_VIDEO_AGENT_REGIST = 5001;
    public static final int POSITION_HELPER_VIDEO_DRAW = 5002;
    public static final int POSITION_HELPER_VIDEO_AGENT_UPDATE = 5003;
    public static final int POSITION_HELPER_VIDEO_INVITE = 5004;
    public static final int POSITION_HELPER_VIDEO_INVITE_USER = 5005;
    public static final int POSITION_HELPER_VIDEO_IN_COIN = 5006;
    public static final int POSITION_HELPER_VIDEO_DRAW_COIN = 5007;
    public static final int POSITION_HELPER_VIDEO_IN_TRADE = 5008;
    public static final int POSITION_HELPER_VIDEO_DRAW_TRADE = 5009;
    public static final int POSITION_HELPER_BILL_AGENT_2_AGENT = 5010;

    public static final int POSITION_HELPER_WEB_AGENT_INVITE = 5500;
    public static final int POSITION_HELPER_IOS_SHOW_ANDROID = 5501;
    public static final int POSITION_HELPER_AGENT_INVITE_AGENT = 5502;
    public static final int POSITION_VIEW_DAILY_BLOG = 5503;
    public static final int POSITION_HELPER_FANS = 5504;
    public static final int POSITION_HELPER_AGENT = 5505;

    public static final int POSITION_TIME_SIGN_IN_START_HOFD = 7000;

    public static final int POSITION_TEXT_DAILY_SHOW = 8000;
    public static final int POSITION_TEXT_DAILY_HELLO = 8001;

    public static final int POSITION_BG_SHARE_UTU = 6000;
    public static final int POSITION_BG_SHARE_ATU = 6001;
    public static final int POSITION_BG_SHARE_ATA = 6002;

    /**
     * The 10000 block uses 10000 to 10005 except 10003.
     */
    public static final int POSITION_H5_CLIENT_NAME = 10000;
    public static final int POSITION_H5_RACE = 10001;
    public static final int POSITION_TRIBE_TOFF = 10002;
    public static final int POSITION_TRIBE_MATCH_POSTER = 10004;
    public static final int POSITION_TRIBE_COUNT_HELPER = 10005;

    /**
     * Lombok's equals and hashCode compare all six fields, id included, so two settings differing
     * only in id are unequal.
     */
    private int id;
    private int appCode;
    private int client;
    private int position;
    private String name;
    private String value;
}
