/*
 * Lombok bean for one reward attached to a task item by taskItemId, referencing a MerchantWare by
 * merchantWareId.
 */
package com.tellatia.entity.merchant;

import java.io.Serializable;

import lombok.Data;

@Data
public class MerchantTaskWare implements Serializable {

    public static final int TYPE_REWARD_RANK = 0;
    public static final int TYPE_REWARD_RANDOM = 1;
    public static final int TYPE_REWARD_CODE = 2;

    private String id;
    private String taskItemId;
    private int merchantWareId;
    private int count;
    /**
     * These rank fields are boxed Integers, so they may be null, unlike count.
     */
    private Integer rankStart;
    private Integer rankEnd;
    private Integer rankTotal;
    private int rewardType;
    private String annotate;
    private MerchantWare merchantWare;


}
