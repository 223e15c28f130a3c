/*
 * A serializable record of one user's part in a crowd task; Lombok @Data generates getters,
 * setters, equals, hashCode and toString from all of its fields.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 粉丝任务对象
 */
@Data
public class CrowdTaskItem  implements Serializable{
    /**
     * The five state codes run from 0 to 4 and are the values meant for the int state field.
     */
    public static final int STATE_ACCEPT = 0;//已接受
    public static final int STATE_JOIN = 1;//已参加
    public static final int STATE_SELECTED = 2;//入选
    public static final int STATE_REFUND = 3;//未入选退款
    public static final int STATE_CHECKED = 4;//已核算

    /**
     * 粉丝指令id
     */
    private String crowdTaskId;
    /**
     * 平台用户id
     */
    private long uid;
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
     * 执行状态
     */
    private int state;
    /**
     * 标注位置
     */
    private String position;

    /**
     * Not transient, so it is serialized with this item and is counted in the generated equals and
     * hashCode.
     */
    private CrowdTask crowdTask;//粉丝任务配置（冗余）
}
