/*
 * Serializable Lombok data bean describing one image, music or video item with its URL, poster,
 * title, target link and screen position, plus the patches drawn over it.
 */
package com.tellatia.entity.media;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class Media implements Serializable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_VIDEO = 2;

    /** 用户接宝贝 **/
    public static final int POSITION_UTU = 1;
    /**  接宝贝 **/
    public static final int POSITION_ATU = 2;
    /**  交易规则 **/
    public static final int POSITION_ATA = 3;
    /**  偿付 **/
    public static final int POSITION_UTATU = 4;

    private int id;
    /**
     * An int code matching TYPE_IMAGE, TYPE_MUSIC or TYPE_VIDEO.
     */
    private int type;
    private String mediaUrl;
    private String poster;

    private String title;
    private String info;

    /**mb**/
    private int mediaSize;
    private String targetUrl;
    private String cname;
    private int position; //位置，用于区分是哪个界面的动态，因为对于不同界面的可能需要不同的补丁 如扫描二维码，头像，是否自动滚动等信息
    /**
     * An int group id; MediaGroup also declares an int id.
     */
    private int groupId;

    private List<MediaPatch> mediaPatches; //动态背景上图片
}
