package com.tellatia.entity.ad;

import lombok.Data;

/**
 * @Description: 广告的点击消息
 */
@Data
public class AdUserAction {
    /**
     * 显示
     */
    public static final int ACTION_SHOW = 0;

    /**
     * 查看
     */
    public static final int ACTION_READ = 1;

    /**
     * 点击
     */
    public static final int ACTION_CLICK = 2;

    /**
     * 下载
     */
    public static final int ACTION_DOWNLOAD = 3;

    /**
     * 用户行为表的主键
     */
    private String id;

    /**
     * 点击或查看操作人的uid
     */
    private Long uid;

    /**
     * 广告的id
     */
    private String adId;

    /**
     * 点击动作的时间
     */
    private Long time;

    /**
     * 被点击人的uid
     */
    private Long targetUid;

    /**
     * 0 - 显示
     * 1 - 查看
     * 2 - 点击
     * 3 - 下载
     */
    private int action;

    /**
     * 展示的广告位
     */
    private int position;
}
