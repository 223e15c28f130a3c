/*
 * A serializable Lombok data record of one task, tied to its activity by celebActivityId. finish
 * is a Boolean, so it may be null.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 名人堂活动的任务
 */
@Data
public class CelebActivityTask implements Serializable {

    private String celebActivityId;

    private String targetId;

    private int targetType;

    private String title;

    private String info;

    private String icon;

    private int state;

    private Boolean finish;

    private long time;
}
