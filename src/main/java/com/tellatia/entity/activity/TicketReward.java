/*
 * A reward tied to a gameId, with nullable victory, mvp and rank fields plus a value and a type
 * code.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class TicketReward implements Serializable {

    /**
     * These are codes for the type field.
     */
    public static int TYPE_MEDIUM_LUCK = 1;
    public static int TYPE_HONOR = 2;
    private int id;
    private int gameId;

    private Boolean victory;
    private Boolean mvp;
    private Integer rank;

    private int value;
    private int type;
}
