/*
 * Serializable data object for one hero of a game, linked to it by gameId, with names, type codes
 * and an optional media group.
 */
package com.tellatia.entity.app;

import com.tellatia.entity.media.MediaGroup;
import lombok.Data;

import java.io.Serializable;

@Data
public class GameHero implements Serializable {
    public static final int TYPE_HERO_WARRIOR = 1;
    public static final int TYPE_HERO_MAGE = 2;
    public static final int TYPE_HERO_TANK = 3;
    public static final int TYPE_HERO_ASSASSIN = 4;
    public static final int TYPE_HERO_MARKSMAN = 5;
    public static final int TYPE_HERO_SUPPORT = 6;

    private int id;

    private int gameId;

    private String ename;
    private String cname;

    private String title;

    private int heroType;

    /**
     * Boxed, so a hero may have no second type (null); heroType defaults to 0, outside the 1–6
     * constants.
     */
    private Integer heroType2;

    /**
     * 皮肤名称
     */
    private String skinName;

    private String icon;

    private Integer groupId;

    private MediaGroup mediaGroup;
}
