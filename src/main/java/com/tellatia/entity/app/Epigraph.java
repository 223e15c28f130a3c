/*
 * Serializable Lombok @Data bean for one inscription: its id, icon, name, game and a list of
 * effects.
 */
package com.tellatia.entity.app;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 铭文
 */
@Data
public class Epigraph implements Serializable {

    private int id;           // 铭文ID
    private String icon;      // 铭文图标
    private String name;      // 铭文名称
    private List<EpigraphEffect> effects; // 效果
    private int gameId;       // 适用游戏

}
