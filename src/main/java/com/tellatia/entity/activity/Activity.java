/*
 * Mutable, serializable record of one activity. Lombok generates getters, setters, toString,
 * equals and hashCode from every instance field, including the nested RewardRule and Effort
 * objects, so their contents also affect equality.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 活动实体类
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class Activity implements Serializable {
    // 正常,禁用
    public static final int STATE_NORMAL = 0;
    /**
     * These state and type codes are plain ints, so nothing restricts the Integer state and type
     * fields to them.
     */
    public static final int STATE_DISABLE = 1;
    // 常规任务, 福利活动
    public static final int TYPE_TASK = 0;
    public static final int TYPE_WEAL = 1;


    private int id;
    private String name;
    private String title;
    private String des;
    private String url;
    private String bannerIcon;
    private String icon;
    /**
     * Boxed Integer fields stay null when unset, while the primitive id defaults to 0.
     */
    private Integer step;
    private Integer ruleId;
    private Integer effortId;
    private Integer state;
    private Integer type;
    private Integer repeatCount;
    private String billAnnotation;
    private Integer groupId;

    // 副表
    private RewardRule rewardRule;
    private Effort effort;


}
