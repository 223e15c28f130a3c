/*
 * Serializable record for one merchant media item, with Lombok accessors, toString and
 * equals/hashCode.
 */
package com.tellatia.entity.merchant;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class MerchantMedia implements Serializable {

    /**
     * These are values for the type field. An unset int type reads 0, which matches neither
     * constant.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private int id;
    private String beforePart;
    private String afterPart;
    private String header;
    private String footer;
    /**
     * 媒体内容地址
     */
    private String url;
    /**
     * 媒体点击跳转地址
     */
    private String targetUrl;
    /**
     * 媒体类型
     */
    private int type;
    /**
     * 关联的商家任务
     */
    private int merchantTaskId;
    private int viewOrder;
}
