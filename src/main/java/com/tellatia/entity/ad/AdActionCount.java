package com.tellatia.entity.ad;

import lombok.Data;

/**
 * @Description: 广告点击等的每日统计
 */
@Data
public class AdActionCount {
    /**
     * 主键
     */
    private String id;

    /**
     * 广告的id
     */
    private String adId;

    /**
     * 显示的位置
     */
    private int position;

    /**
     * 点击用户的uid
     */
    private Long uid;

    /**
     * 次数
     */
    private int count;

    /**
     * 点击的时间
     */
    private long time;

    /**
     * 此条广告当天总和的费用
     */
    private Integer countFee;
}
