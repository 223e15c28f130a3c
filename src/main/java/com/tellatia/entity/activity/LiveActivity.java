/*
 * Holds one live activity's display data, link, state and start/end times as a serializable Lombok
 * @Data bean with generated accessors.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class LiveActivity implements Serializable{

    /**
     * These are the values stored in state; the field is a plain int, so nothing limits it to
     * them.
     */
    public static final int SATE_NORMAL = 0;
    public static final int SATE_CLOSE  = 1;

    private int id;
    private String name;
    private String title;
    private String des; // 活动描述
    private String url; // 若需要让活动的内容可以点击，内容跳转的地址
    private String bannerIcon;
    private String icon;
    private int state; //  0 正常， 1 关闭
    private long startTime; //  活动开始时间
    private long endTime; //  活动结束时间
}
