/*
 * Groups a named activity with its list of items, and each item points back through
 * multiActivityId; Lombok @Data supplies the accessors.
 */
package com.tellatia.entity.activity;

import java.util.List;

import lombok.Data;

@Data
public class MultiActivity {

    /**
     * These are known values for the name field.
     */
    public static final String NAME_DAILY_CHECKIN = "daily-checkin";
    public static final String NAME_DAILY_INVITE  = "daily-invite";
    private int id;
    private String title; // 标题
    private String info; //  活动简介
    private String name; //  活动名
    private String position; //  活动位置
    private List<MultiActivityItem> activityItems;
}
