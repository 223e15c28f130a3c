/*
 * Serializable Lombok data class for one media item of a post, where type chooses which of images,
 * mediaUrl or content applies.
 */
package com.tellatia.entity.timeline;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BlogMedia implements Serializable {
    /**
     * Codes 0 to 4 for the type field.
     */
    public static final int TYPE_TEXT = 0 ; // 文字
    public static final int TYPE_IMAGE = 1 ; // 图片
    public static final int TYPE_VIDEO = 2 ; // 视频
    public static final int TYPE_SOUND = 3 ; // 声音
    public static final int TYPE_LINK = 4 ; // 链接
    private int type ; // 多媒体类型，0:文字,1:图片 2：视频
    private List<String> images ; // 若是图片，这里是图片缩略
    private String mediaUrl ; // 若是视频，这里是视频链接
    private String content ; // 若是文字，这里是内容
}
