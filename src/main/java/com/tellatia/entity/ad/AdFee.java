package com.tellatia.entity.ad;

import lombok.Data;

/**
 * @Description: 此表只做点击的累计
 */
@Data
public class AdFee {
    /**
     * 唯一主键
     */
    private int id;

    /**
     * 时间的id
     */
    private int dayId;

    /**
     * 频道的id
     */
    private int position;

    /**
     * 点击一次费用是多少
     */
    private int fee;

    /**
     * 更新的时间
     */
    private long time;
}
