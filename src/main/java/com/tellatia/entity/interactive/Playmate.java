/*
 * Serializable Lombok data holder for a user's playmate profile: game nickname, preferred play
 * style, gender, skill level and a comment counter, with state and level codes kept as int
 * constants.
 */
package com.tellatia.entity.interactive;

import com.tellatia.entity.base.Counter;
import lombok.Data;

import java.io.Serializable;

@Data
public class Playmate implements Serializable {

    public static final int STATE_CREATE = 0;

    public static final int STATE_NORMAL = 1;

    public static final int STATE_DISABLE = 2;

    public static final int LEVEL_0 = 0;

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final int LEVEL_4 = 4;

    private long uid;//id

    private long time;//创建时间

    /**
     * Expected values are STATE_CREATE, STATE_NORMAL or STATE_DISABLE; nothing here rejects other
     * ints.
     */
    private int state;//状态

    private int gameId;//游戏id

    private String gameNickName;//游戏内昵称

    private String preHero;//擅长英雄

    private String prePath;//擅长路线

    private String preTeam;//擅长阵容

    private String wxCode;//加微信密码

    private String orgId;//网点ID

    private int gender;//性别

    /**
     * LEVEL_0 through LEVEL_4 name the levels; no range check is made on set.
     */
    private int level;//等级，游戏水平

    private Counter commentCounter;//评论统计
}
