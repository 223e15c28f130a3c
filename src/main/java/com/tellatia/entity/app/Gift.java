/*
 * Serializable gift definition holding display URLs, an enable state, flags, a price and a
 * visual-effect type, with the codes for each declared as int constants at the top. Lombok @Getter
 * and @Setter generate accessors only, so equals and hashCode stay identity-based.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Gift implements Serializable {
    /**
     * Codes 1 to 5 for the visual-effect type; nothing in the class checks that playType holds one
     * of them.
     */
    public static final int PLAY_TYE_MINI = 1;
    public static final int PLAY_TYE_NORMAL = 2;
    public static final int PLAY_TYE_EXPENSIVE = 3;
    public static final int PLAY_TYE_FACE = 4;
    public static final int PLAY_TYE_FACE_SCREEN = 5;

    /**
     * Codes for state, where 0 is normal and 1 disabled, so a freshly built Gift counts as normal.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;

    /**
     * Codes for the price type; mediumType defaults to 0, so an unset gift matches PRICE_TYPE_SUN.
     */
    public static final int PRICE_TYPE_SUN = 0;
    public static final int PRICE_TYPE_MONEY = 1;

    /**
     * 礼物分组
     */
    public static final int GROUP_PK = 1;
    public static final int GROUP_WEREWOLF = 2;
    public static final int GROUP_GUARD = 3;
    public static final int GROUP_GAME = 4;
    public static final int GROUP_SHOW = 5;
    /**
     * id
     */
    private int id;
    /**
     * 名称
     */
    private String name;
    /**
     * 图标
     */
    private String iconUrl;
    /**
     * 预览
     */
    private String previewUrl;
    /**
     * 视效
     */
    private String playUrl;
    /**
     * 守护礼物标识
     */
    private String guardUrl;
    /**
     * 0-正常
     * 1-禁用
     */
    private int state;

    /**
     * 关联序列
     */
    private Integer serialGroup;
    /**
     * 游戏礼物
     */
    private boolean game;
    /**
     * batch and world are primitive booleans that default to false; Lombok names their getters
     * isBatch and isWorld.
     */
    private boolean batch;
    private boolean world;
    /**
     * 贵重礼物
     */
    private boolean expensive;

    /**
     * 等级要求
     */
    private Integer levelRequire;
    /**
     * 守护
     */
    private boolean guard;
    /**
     * 标签
     */
    private String tagUrl;
    /**
     * 金额
     */
    private int medium;
    /**
     * 价格类型
     */
    private int mediumType;

    /**
     * 视效类型
     */
    private int playType;
}
