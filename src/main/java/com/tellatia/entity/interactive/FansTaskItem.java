/*
 * One user's entry under a fans task, tied to it by fansTaskId and uid; unlike the other entities
 * it is not Serializable.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

/**
 * 粉丝任务详情对象
 */
@Data
public class FansTaskItem {
    /**
     * The state codes 0 to 2 apply to state.
     */
    public static final int STATE_SUBMIT = 0;//已提交
    public static final int STATE_FINISH = 1;//已完成
    public static final int STATE_REWARD = 2;//已执行

    /**
     * 粉丝指令id
     */
    private String fansTaskId;
    /**
     * 平台用户id
     */
    private long uid;
    /**
     * 任务状态
     */
    private int state;
    /**
     * 任务时间
     */
    private long time;

}
