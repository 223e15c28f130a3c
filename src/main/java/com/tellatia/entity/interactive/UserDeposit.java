package com.tellatia.entity.interactive;

import com.tellatia.entity.medium.Medium;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户押金表
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class UserDeposit extends Medium {
    /**
     * 新建，表示新建押金
     */
    public static final int STATE_CREATE = 0;
    /**
     * 退回，表示退回押金
     */
    public static final int STATE_REFUND = 1;
    /**
     * 扣留，表示扣留押金
     */
    public static final int STATE_DETAIN = 2;
    /**
     * 用户编号
     */
    private long uid;
    /**
     * 交易物品编号
     */
    private String saleItemId;
    /**
     * 押金状态，新建为{@link #STATE_CREATE}，退回为{@link #STATE_REFUND}，扣留为{@link #STATE_DETAIN}
     */
    private int state;
    /**
     * 存入押金时间
     */
    private long timeCreate;
    /**
     * 退回押金时间
     */
    private Long timeRefund;
}
