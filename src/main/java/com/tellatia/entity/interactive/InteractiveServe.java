package com.tellatia.entity.interactive;

import com.tellatia.entity.app.Game;
import lombok.Data;

import java.io.Serializable;

/**
 * 代练平台信息
 */
@Data
public class InteractiveServe  implements Serializable{
    /**
     * 代练平台id
     */
    private int id;
    /**
     * 游戏品牌
     */
    private int gameId;
    /**
     * 游戏区服
     */
    private Integer gameRegion;
    /**
     * 游戏子服
     */
    private Integer gameChannel;
    /**
     * 接单平台id
     */
    private int medium;
    /**
     * 接单平台地区
     */
    private int mediumType;
    /**
     * 备注
     */
    private String annotations;

    /**
     * 代练游戏对象（冗余）
     */
    private Game game;
}
