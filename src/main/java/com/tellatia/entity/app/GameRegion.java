/*
 * Serializable region record tied to a game through gameId, with Lombok @Data generating accessors
 * and value-based equality.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Data;

/**
 * 大区
 *
 */
@Data
public class GameRegion implements Serializable {
    /**
     * Integer constants numbered 0 through 9; the class itself never reads them.
     */
    public static final int KING_NONE = 0;
    public static final int KING_QT = 1;
    public static final int KING_BY = 2;
    public static final int KING_HJ = 3;
    public static final int KING_BJ = 4;
    public static final int KING_ZS = 5;
    public static final int KING_XY = 6;
    public static final int KING_ZQWZ = 7;
    public static final int KING_RYWZ = 8;
    public static final int KING_OTHER = 9;
    /**
     * id and gameId are primitive ints that default to 0, whereas value is an Integer and stays
     * null until set.
     */
    private int id;
    /**
     * 名称
     */
    private String name;
    /**
     * 所属游戏
     */
    private int gameId;
    /**
     * 标识
     */
    private Integer value;
}
