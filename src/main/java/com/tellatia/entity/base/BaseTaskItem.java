/*
 * Data holder for one task entry; Lombok generates its accessors, equals, hashCode and toString.
 */
package com.tellatia.entity.base;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class BaseTaskItem {
    public static final int TYPE_CROWD = 0;
    public static final int TYPE_MERCHANT = 1;
    private String title;
    private String info;
    /**
     * Boxed Boolean, so it can be null.
     */
    private Boolean join;
    private String targetId;
    private String icon;
    //0：人群 1：商家
    private int targetType;
    private long time;
}
