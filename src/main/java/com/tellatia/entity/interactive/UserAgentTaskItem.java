package com.tellatia.entity.interactive;

import lombok.Data;

/**
 * 用户代理人任务表
 */
@Data
public class UserAgentTaskItem {
    /**
     * 表示加入代理任务状态数值
     */
    public static final int STATE_JOIN = 0;
    /**
     * 表示完成代理任务状态数值
     */
    public static final int STATE_FINISH = 1;
    /**
     * 代理人任务编号
     */
    private String userAgentTaskId;
    /**
     * 用户编号
     */
    private long uid;
    /**
     * 任务编号
     */
    private int taskId;
    /**
     * 代理人编号
     */
    private long agentUid;
    /**
     * 加入任务时间
     */
    private long timeCreat;
    /**
     * 完成任务时间，空标记未完成
     */
    private Long timeFinish;
    /**
     * 任务状态，加入为{@link #STATE_JOIN}，完成为{@link #STATE_FINISH}
     */
    private int state;
}
