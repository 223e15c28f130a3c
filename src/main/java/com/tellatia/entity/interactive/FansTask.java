/*
 * A serializable fans task with a target (maxCount) and progress so far (count), plus display text
 * and an icon, where Lombok @Data supplies accessors and value equality. The uid field is a boxed
 * Long, so unlike the item classes it can hold null.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 粉丝任务对象
 */
@Data
public class FansTask  implements Serializable{
    /**
     * Position codes belong to the position field; this 0 is separate from STATE_NORMAL's 0, which
     * belongs to the state field.
     */
    public static final int POSITION_CELEB_ACTIVITY = 0;//主播活动
    /**
     * The state codes 0 to 2 apply to the state field.
     */
    public static final int STATE_NORMAL = 0;//正常状态
    public static final int STATE_FINISH = 1;//已完成
    public static final int STATE_CANCEL = 2;//已取消

    /**
     * 粉丝指令id
     */
    private String id;
    /**
     * 平台用户id
     */
    private Long uid;
    /**
     * 指令平台id
     */
    private int platformId;
    /**
     * 平台内的用户id
     */
    private String platformUserId;
    /**
     * 目标进展
     */
    private int maxCount;
    /**
     * 制定目标关面
     */
    private String countId;
    /**
     * 任务状态
     */
    private int state;
    /**
     * 标注位置
     */
    private int position;
    /**
     * 指令时间
     */
    private long time;
    /**
     * 指令投放平台id
     */
    private int medium;
    /**
     * 指令投放平台区域
     */
    private int mediumType;
    /**
     * 图标
     */
    private String icon;
    /**
     * 标题
     */
    private String title;
    /**
     * 简介
     */
    private String info;
    /**
     * 任务进展
     */
    private int count;
}
