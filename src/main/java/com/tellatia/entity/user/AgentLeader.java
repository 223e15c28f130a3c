package com.tellatia.entity.user;

import lombok.Data;

/**
 *
 * 描述 经纪人申请
 *
 */
@Data
public class AgentLeader {
    /**
     * 提交未审核
     */
    public static final int STATE_SUBMIT = 0;
    /**
     * 审核通过
     */
    public static final int STATE_CHECKED = 1;
    /**
     * 审核不通过
     */
    public static final int STATE_REFUSE = 2;
    /**
     * 申请用户Id
     */
    private long uid;
    /**
     * 审请状态
     * {@link #STATE_SUBMIT}
     * {@link #STATE_CHECKED}
     * {@link #STATE_REFUSE}
     */
    private int state;
    /**
     * 申请时间
     */
    private long time;
    /**
     * 邀请码
     */
    private String code;
    /**
     * 审核人员
     */
    private Long assessor;
}
