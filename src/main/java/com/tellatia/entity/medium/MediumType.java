package com.tellatia.entity.medium;

import java.io.Serializable;

/**
 * 一组货币的类型定义
 */
public class MediumType implements Serializable{

    //基础虚拟货币
    //紫币，混合预发币
    public static final int TYPE_COIN = 0;
    //免费币
    public static final int TYPE_FREE = 1;


    //可兑换货币
    //交易币
    public static final int TYPE_TRADE = 2;
    //余额
    public static final int TYPE_MONEY = 3;
    //交友币，花粉币联合体，用于交易娃娃机
    public static final int TYPE_BEAN = 102;
    /**
     * TYPE_BEAN_MONEY shares 102 with TYPE_BEAN, so stored values cannot tell them apart.
     */
    public static final int TYPE_BEAN_MONEY = 102;


    //带有使用属性的道具
    //花粉
    public static final int TYPE_FLOWER = 4;
    //粉丝
    public static final int TYPE_FANS = 5;
    //贡献
    public static final int TYPE_DEVOTE = 6;
    //游戏币
    public static final int TYPE_GAME = 7;
    //娃娃币
    public static final int TYPE_BEAN_TICKET = 8;
    /**
     * TYPE_TICKET and TYPE_BEAN_TICKET are both 8, so one switch cannot use both as case labels.
     */
    public static final int TYPE_TICKET = 8;


    //荣誉属性系
    //牛币
    public static final int TYPE_NIUBI = 100;
    //头衔，头衔只有持握和取消持握属性
    public static final int TYPE_HONOR = 101;

    //临时币
    //纪念币
    public static final int TYPE_CHIP = 9;
    //名人币
    public static final int TYPE_CELEB = 11;
    //一定概率返还的币
    public static final int TYPE_LUCKY = 10;
    //视频币
    public static final int TYPE_VIDEO = 12;
}
