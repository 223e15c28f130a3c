/*
 * Serializable room record with state, type and multi flags, audience counters, timestamps and
 * display data; Lombok @Data generates accessors, equals, hashCode and toString over all fields.
 */
package com.tellatia.entity.room;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Room implements Serializable {

    /**
     * Fixing this keeps previously serialized rooms readable after field changes, since Java would
     * otherwise compute the value from the class layout.
     */
    private static final long serialVersionUID = 1L;
    public static final int STATE_CREATE    = 0;//创建了 还没开启
    public static final int STATE_CLOSE     = 1;

    public static final int TYPE_AUDIO      = 0;
    public static final int TYPE_VIDEO      = 1;
    public static final int TYPE_TEAM       = 2;
    public static final int TYPE_SALE       = 3;
    public static final int TYPE_CLUB       = 4;

    public static final int MULTI_FALSE=0;
    public static final int MULTI_TRUE=1;

    private String id;
    private int state;//1关闭

    private int totalAudienceCount;//历史观众数
    private int audienceCount;//当前观众数
    private int maxAudienceCount;
    private int type;//TYPE_*
    private long uid;

    private long createTime;
    /**
     * Boxed Long, so it can be null, unlike createTime.
     */
    private Long endTime;

    private List<String> tags;
    private String title;
    private String poster;
    private String background;
    /**
     * Takes MULTI_FALSE or MULTI_TRUE and defaults to MULTI_FALSE.
     */
    private int multi;

}
