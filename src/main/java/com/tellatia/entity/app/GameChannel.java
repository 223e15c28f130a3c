/*
 * Serializable data object naming a channel and its owning game's id.
 */
package com.tellatia.entity.app;

import lombok.Data;

import java.io.Serializable;

/**
 * 游戏渠道
 */
@Data
public class GameChannel implements Serializable {
    private int id;
    private String name;
    private int gameId;
}
