package com.tellatia.entity.ad;

import lombok.Data;

/**
 * @Description: 广告内容
 */
@Data
public class Ad {

    /**
     * 广告的显示栏目
     */
    public static final int POSITION_FEED = 0;//Feed界面
    public static final int POSITION_VIDEO = 1;//视频界面
    public static final int POSITION_MASTER = 2;//大V的界面
    public static final int POSITION_OFFICIAL = 3;//官方动态的界面
    /**
     * Position codes are plain ints and must stay distinct.
     */
    public static final int POSITION_PUSH = 4;//小红点消息

    /**
     * 广告的类型
     */
    public static final int TYPE_USER = 0;//用户原创的广告
    /**
     * Type codes reuse the values of the position and state codes, so compare each code only
     * against its own field.
     */
    public static final int TYPE_OFFICIAL = 1;//官方运营的广告

    /**
     * 广告的状态
     */
    public static final int STATE_CREATE = 0;//广告新建的状态
    /**
     * Running state; the state field uses only the three codes 0, 1 and 2 listed in its doc.
     */
    public static final int STATE_NORMAL = 1;
    /**
     * Stopped state.
     */
    public static final int STATE_STOP = 2;
    /**
     * id
     */
    private String id;

    /**
     * 标题
     */
    private String title;

    /**
     * 视频描述
     */
    private String content;

    /**
     * 创建广告人的uid
     */
    private Long uid;

    /**
     * 0 - 新建
     * 1 - 正常
     * 2 - 终止
     */
    private int state;

    /**
     * 0 - 用户新建广告的显示类型
     * 1 - 官方新建广告的显示类型
     */
    private int type;

    /**
     * 创建广告的时间
     */
    private long time;

    /**
     * 广告的内容
     */
    private AdMedia adMedia;

    /**
     * 官方广告的投放位置
     */
    private int position;

    /**
     * 当点击为跳转类型的广告的时候，填入点击的跳转链接
     */
    private String url;
}
