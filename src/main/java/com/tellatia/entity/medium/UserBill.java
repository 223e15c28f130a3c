/*
 * User bill entry that adds an id, a numeric type code, extra data, a related target id, a note
 * and a resource string to the shared bill fields. Type codes fall into ranges: 1-29 for internal
 * sources, 100 for GM entries, 101-103 for role upgrades and 200-211 for staff development. No two
 * constants in this class share a value, and 13 is not assigned.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserBill extends LiveBill implements Serializable{


    /**
     * 间隔 0-100 内部
     */
    public static final int TYPE_FLY = 1;
    /**
     * These bill type codes have their own numbering: TYPE_COIN here is 4, not
     * MediumType.TYPE_COIN (0), so compare type only against UserBill constants.
     */
    public static final int TYPE_GIFT = 2;
    public static final int TYPE_YUN_GAME = 3;
    public static final int TYPE_COIN = 4;
    //夺宝(米多币消费)
    public static final int TYPE_TEAM = 5;
    //新手体验币（5次）
    public static final int TYPE_COIN_TASTE = 6;
    //活动赠送（米多币收入）
    public static final int TYPE_ACTIVITY_TICKET = 7;
    //点击看广告赠送
    public static final int TYPE_ACTIVITY_AD = 8;
    //充值赠送（米多币收入）
    public static final int TYPE_WARE = 9;

    /**
     * 搞活动赠送
     */
    //任别人填邀请码赠送（或者奖励，算在了支付币账单内）
    public static final int TYPE_ACTIVITY_INVITE_CODE_UPDATE = 10;
    //被人填写邀请码赠送（算在了支付币账单内）
    public static final int TYPE_ACTIVITY_INVITE_CODE_USED = 11;
    //每日任务奖励
    public static final int TYPE_ACTIVITY_DAILY = 12;
    //福利模块（饭票）
    public static final int TYPE_ACTIVITY_FREE = 14;
    //首充赠送紫币5次
    public static final int TYPE_ACTIVITY_INVITE_CODE_USED_FIRST = 15;
    //完成辅导任务奖励
    public static final int TYPE_ACTIVITY_TUTOR = 16;
    //活动完成奖励
    public static final int TYPE_MERCHANT_ACTIVITY = 17;
    //新人发布第一条动态奖励
    public static final int TYPE_ACTIVITY_BLOG = 18;
    //发布游戏赠送
    public static final int TYPE_ACTIVITY_USER_GAME = 19;
    /**
     * Code 20 has no note of its own; it still falls in the internal 1-29 range.
     */
    public static final int TYPE_REFUND = 20;
    //活动礼品
    public static final int TYPE_ACTIVITY_TUTOR_GIFT = 21;

    //馆贴收入
    public static final int TYPE_DEPOSIT = 22;
    public static final int TYPE_ACTIVITY_TO_TUTOR = 23;
    //首单返还紫色5次
    public static final int TYPE_ACTIVITY_FIST = 24;
    //阿斗盒子
    public static final int TYPE_BOX = 25;

    //众筹
    public static final int TYPE_CROWD = 26;
    //精准度比较好,算出来的
    public static final int TYPE_CROP = 27;
    //活动发的币，后台需要特定
    public static final int TYPE_ACTIVITY = 28;
    /**
     * TYPE_CELEB is 29 here but MediumType.TYPE_CELEB is 11; the first goes in type, the second in
     * mediumType.
     */
    public static final int TYPE_CELEB = 29;

    /**
     * 间隔 200 - 300 核心人员发展的
     */
    public static final int TYPE_INVITE = 200;
    /**
     * Codes 200-211 run without gaps, so a new code in this group would take 212, well clear of
     * the 100-103 GM and role codes.
     */
    public static final int TYPE_INVITE_BONUS = 201;
    public static final int TYPE_INVITE_TUTOR = 202;
    public static final int TYPE_INVITE_ARMY = 203;
    public static final int TYPE_CELEB_ACTIVITY = 204;
    public static final int TYPE_INVITE_AGENT = 205;
    public static final int TYPE_INVITE_AGENT_LEADER = 206;
    public static final int TYPE_ADMIN_DEVOTE = 207;
    public static final int TYPE_PLAYMATE = 208;
    public static final int TYPE_ADMIN_VIDEO = 209;
    public static final int TYPE_INVITE_TRADE = 210;
    public static final int TYPE_INVITE_TRADE_SECOND = 211;

    /**
     * 后台用户操作 100 -只给GM设置
     */
    public static final int TYPE_GM = 100;

    /**
     * 间隔 100-111 一般用于角色的升级后直接赠送
     */
    public static final int TYPE_ROLE_TUTOR = 101;
    /**
     * TYPE_ROLE_ARMY is 102, the same number as MediumType.TYPE_BEAN, but one belongs in type and
     * the other in mediumType, so the two must not be mixed.
     */
    public static final int TYPE_ROLE_ARMY = 102;
    public static final int TYPE_ROLE_AGENT_LEADER = 103;

    //账单唯一id
    private String id;
    //账单类型
    private int type;
    //需要多余信息
    private String extra;
    //关联id
    private String targetId;
    //账单备注
    private String annotation;
    //账单的资源
    private String resource;


}
