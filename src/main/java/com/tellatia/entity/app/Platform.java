package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class Platform implements Serializable {

    public static final int TYPE_LIVE = 0; //直播类型
    public static final int TYPE_GAME = 1; //游戏类型
    public static final int TYPE_SOCIAL = 2;//社交类型
    public static final int TYPE_SHOPPING = 3;//购物类型
    public static final int TYPE_READ = 4;//阅读类型
    public static final int TYPE_TRIP = 5;//旅游类
    public static final int TYPE_JEU = 6; //游戏娱乐类型
    public static final int TYPE_LIFE = 7;//生活类型
    public static final int TYPE_MOVIE = 8;//电影类型
    public static final int TYPE_TOOL = 9;//工具类型
    /**
     * Other is 20, not 10, so type values are not one unbroken range; a check like type <=
     * TYPE_TOOL rejects it.
     */
    public static final int TYPE_OTHER = 20; // 其他类型

    /**
     * 平台所属状态
     */
    public static final int STATE_NORMAL = 0;//正常运行
    public static final int STATE_DISABLE = 1; //限制状态

    /**
     * 平台加入限制
     */

    public static final int JOIN_LIMIT_PUBLIC = 0; //公开
    public static final int JOIN_LIMIT_ROLE_AGENT = 1; //角色代理限制

    private int id; //平台的id
    private String officialUrl; //平台对应的官方网址
    private String icon; //平台对应的图标地址
    private String name; //平台名字
    private String pkg; //平台对应的包名
    private String info; //平台信息
    private String fansDiscernImage;  //粉丝识别图片
    private String armyDiscernImage; //军团识别图片
    private String directDiscernImage; //直属识别图片
    private String armRoleHelp; //角色帮助说明
    /**
     * Holds one of the TYPE_ constants.
     */
    private int type; //平台属性类型
    /**
     * Holds a STATE_ constant; a new instance reads 0, which is STATE_NORMAL.
     */
    private int state; //平台所处的运行状态
    /**
     * Holds a JOIN_LIMIT_ constant; a new instance starts as JOIN_LIMIT_PUBLIC.
     */
    private int joinLimit;//加入限制
}
