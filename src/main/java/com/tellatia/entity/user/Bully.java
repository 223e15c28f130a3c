package com.tellatia.entity.user;

import lombok.Data;

/**
 *
 * 描述受气向导表
 *
 */
@Data
public class Bully {
    /**
     * 新创建状态
     */
    public static final int STATE_CREATE = 0;
    /**
     * 拒绝
     */
    public static final int STATE_REFUSE = 1;
    /**
     * 同意
     */
    public static final int STATE_AGREE = 2;
    /**
     * 用户id
     */
    private long uid;
    /**
     * 时间
     */
    private long time;
    /**
     * 性别
     */
    private int gender;
    /**
     * 状态 {@link #STATE_CREATE}, {@link #STATE_REFUSE}, {@link #STATE_AGREE}
     */
    private int state;
}
