/*
 * Wraps a titled list of Activity objects under one position code. Lombok's equals and hashCode
 * compare the activities list element by element.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 活动组包装实体
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class ActivityGroup implements Serializable {
    /**
     * position holds one of these codes. Being a primitive int, it defaults to 0, which reads as
     * POSITION_TASK when never set.
     */
    public static final int POSITION_TASK = 0;
    public static final int POSITION_USER_GUIDE = 1;
    public static final int POSITION_USER_PAGE = 2;
    public static final int POSITION_NEWER_SIGN_IN = 3;
    public static final int POSITION_AD = 4;
    public static final int POSITION_BLOG_SHOW = 6;

    private int id;
    private String title;
    // 组位置
    private int position;
    // 组内活动
    private List<Activity> activities;

}
