/*
 * Serializable Lombok bean tracking one user's progress on a merchant task item through the
 * accept, finish and reward states, with a timestamp per stage and the related item and ware
 * objects kept beside their ids.
 */
package com.tellatia.entity.merchant;

import lombok.Data;

import java.io.Serializable;

/**
 * @description: 用户任务
 **/
@Data
public class UserMerchantTask implements Serializable {

    // 任务接收
    public static final int STATE_ACCEPT = 1;
    // 完成
    public static final int STATE_FINISH = 2;
    // 领取奖励
    public static final int STATE_REWARD = 3;

    private String taskItemId;
    private long uid;

    // 见上面
    private int state;

    // 任务创建时间，任务完成时间，任务奖励时间
    private long timeCreate;
    /**
     * Boxed Long, unlike timeCreate, so this and timeReward can stay null.
     */
    private Long timeEnd;
    private Long timeReward;

    // 次数，这是的次数，是用户完成的任务次数
    private int count;

    private String id;
    private String merchantTaskWareId;

    private String position;

    /**
     * Embedded objects that sit alongside the merchantTaskWareId and taskItemId strings.
     */
    private MerchantTaskItem merchantTaskItem;

    private MerchantTaskWare merchantTaskWare;
}
