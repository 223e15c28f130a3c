package com.tellatia.entity.interactive;

import com.tellatia.entity.medium.Ware;

import lombok.Data;

/**
 * 用户交易物表
 */
@Data
public class UserSaleItem {

    /**
     * 表示市场提交状态
     */
    public static final int STATE_SUBMIT = 0;
    /**
     * 表示市场创建状态
     */
    public static final int STATE_CREATE = 1;
    /**
     * 表示市场找到买家状态
     */
    public static final int STATE_CHARGED = 2;
    /**
     * 表示市场完成赏金奖励状态
     */
    public static final int STATE_REWARD = 3;
    /**
     * 用户编号
     */
    private long uid;
    /**
     * 交易物品编号
     */
    private String saleItemId;
    /**
     * 挂单时间
     */
    private long timeCreate;
    /**
     * 订单状态
     * 提交为{@link #STATE_SUBMIT}，创建订单为{@link #STATE_CREATE}，找到买家为{@link #STATE_CHARGED}，
     * 完成赏金奖励为{@link #STATE_REWARD}
     */
    private int state;
    /**
     * 市场类型
     */
    private int mediumType;
    /**
     * 市场
     */
    private int medium;
    /**
     * 出售的相关物品
     */
    private Ware ware;
}
