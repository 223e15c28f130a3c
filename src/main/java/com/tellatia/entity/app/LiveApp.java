/*
 * Serializable app release record with a code, channel, package name, download url and an int
 * noticeType.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class LiveApp implements Serializable {
    /**
     * noticeType is an int that defaults to 0, the same value as TYPE_ALERT.
     */
    public static final int TYPE_ALERT = 0;
    public static final int TYPE_ENFORCE = 1;
    public static final int TYPE_BACKGROUND = 2;
    private int id;
    private int code;
    private String name;
    private String des;
    private String type;
    /**
     * 渠道
     */
    private String channel;
    private String url;
    private String mark;
    /**
     * 包名
     */
    private String pkg;
    /**
     * 通知类型
     */
    private int noticeType;
}
