/*
 * Lombok data class recording a blog pinned in a tribe, with pin time and type, 1 official or 0
 * normal.
 */
package com.tellatia.entity.timeline;

import lombok.Data;

@Data
public class TopBlog {
    public static final int TYPE_GM = 1 ; // 官方置顶
    public static final int TYPE_NORMAL = 0 ; // 普通
    private String id ;
    private String tribeId ; // 部落id
    private String blogId ;// 微博id
    private long timeCreate;//置顶时间
    private int type ; // 置顶类型，0：普通，1：官方
}
