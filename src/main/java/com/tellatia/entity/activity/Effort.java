/*
 * Serializable record that pairs an achievement type code with a value, count, life code, url and
 * annotations. Lombok supplies accessors, toString, equals and hashCode over all instance fields.
 * The static constants give the numbers the type and life fields are compared against.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class Effort implements Serializable {
    // 有效期限(天 周 月 永久)
    public static final int LIFE_DAY = 0;
    public static final int LIFE_WEEK = 1;
    public static final int LIFE_MONTH = 2;
    public static final int LIFE_FOREVER = 3;
    // 成就类型
    public static final int TYPE_ROLE = 0;
    /**
     * Type codes are declared out of numeric order, for example 24 before 19 and 15. Check the
     * whole list before adding a code; no constant here uses 14 or 25 through 31.
     */
    public static final int TYPE_SIGN_IN_DAILY = 1;
    public static final int TYPE_SIGN_IN_NEWER = 2;
    public static final int TYPE_INTERACTIVE_FANS = 3;
    public static final int TYPE_INTERACTIVE_CODE = 4;
    public static final int TYPE_WARE = 5;
    public static final int TYPE_AD = 6;
    public static final int TYPE_INVITE = 7;
    public static final int TYPE_USER_NEWER = 8;
    public static final int TYPE_BLOG_NEWER = 9;
    public static final int TYPE_GAME = 10;
    public static final int TYPE_SOCIAL = 11;
    public static final int TYPE_USER_PROFILE = 12;
    public static final int TYPE_JOIN_WX = 13;
    public static final int TYPE_NEWER_READ = 17;
    public static final int TYPE_CROWD_TASK = 18;
    public static final int TYPE_CROWD_SELECTED = 24;
    public static final int TYPE_SHARE_WX = 19;
    public static final int TYPE_DISCERN_GAME_INFO = 15;// 游戏编号识别
    public static final int TYPE_INVITE_FIRST = 21;
    public static final int TYPE_MERCHANT_SELECTED = 23;
    public static final int TYPE_USER_WARE_WITH_ID = 16;
    public static final int TYPE_PLATFORM_USER = 20;
    public static final int TYPE_CELEB_TASK = 22;
    public static final int TYPE_BLOG_SHOW = 33;
    public static final int TYPE_USER_DRAW = 32;
    public static final int TYPE_DAILY_SHARE = 34;

    private int id;
    private String value;
    /**
     * type holds one of the TYPE_ codes; an unset int is 0, which equals TYPE_ROLE.
     */
    private int type;
    private int count;
    /**
     * life holds one of the LIFE_ codes; an unset value of 0 reads as LIFE_DAY, not LIFE_FOREVER.
     */
    private int life;
    private String url;
    private String annotations;

}
