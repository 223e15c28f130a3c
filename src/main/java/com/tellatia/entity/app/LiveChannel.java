/*
 * Serializable channel category whose int type uses the TYPE_ codes, which match its field
 * comment: 0 live, 1 video, 2 game.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class LiveChannel implements Serializable {
    /**
     * 直播
     */
    public static final int TYPE_LIVE = 0;
    /**
     * 视频
     */
    public static final int TYPE_BLOG = 1;
    /**
     * 游戏
     */
    public static final int TYPE_GAME = 2;

    private int id;
    private String name;
    private String icon;
    private String img;
    private String des;
    /**
     * 0-直播
     * 1-视频
     * 2-游戏
     */
    private int type;
}
