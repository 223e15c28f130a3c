/*
 * Serializable Lombok record of an item in a user's warehouse, linking a uid to a Ware, its type,
 * state, times and a PostAddress.
 */
package com.tellatia.entity.medium;

import com.tellatia.entity.user.PostAddress;
import lombok.Data;

import java.io.Serializable;

/**
 * 用户仓库
 */
@Data
public class UserWare implements Serializable {

    private String id;

    /**
     * uid
     */
    private long uid;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 商品id 默认为空
     */
    private Integer wareId;

    private int wareType;

    /**
     * 状态
     */
    private int state;

    /**
     * expireTime and enableTime are boxed Longs, so they may be null where the primitive fields
     * cannot.
     */
    private Long expireTime;

    private Long enableTime;

    private Ware ware;

    private PostAddress postAddress;

    /**
     * 下单
     */
    public static final int STATE_ORDER = 1;

    /**
     * 已支付
     */
    public static final int STATE_PAIED = 2;

    /**
     * 奖励
     */
    public static final int STATE_REWARD = 3;

    /**
     * 退款
     */
    public static final int STATE_REFUND = 4;

}
