/*
 * Serializable group record holding a title, a position code and a list of Ware items. Lombok's
 * equals and hashCode include the list, so two groups are equal only when their wares compare
 * equal in the same order.
 */
package com.tellatia.entity.medium;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class WareGroup implements Serializable {

    public static final int POSITION_STORE = 0;
    public static final int POSITION_CHANGE = 1;
    public static final int POSITION_KING = 2;
    public static final int POSITION_GIFT = 3;
    public static final int POSITION_AGENT_FANS = 4;
    /**
     * The codes jump from 4 to 6, and no constant has the value 5.
     */
    public static final int POSITION_AGENT = 6;
    public static final int POSITION_CELEB = 7;
    public static final int POSITION_PLAYMATE_MALE = 8;
    public static final int POSITION_PLAYMATE_FEMALE = 9;
    public static final int POSITION_NIUBI = 10;
    public static final int POSITION_GONGDOU = 11;
    public static final int POSITION_DRAW_USER = 12;
    public static final int POSITION_DRAW_ACTOR = 13;

    public static final int POSITION_HIDDEN = -1;

    private int id;
    private String title;
    private List<Ware> wares;
    /**
     * Being a primitive int, an unset position reads 0, which equals POSITION_STORE.
     */
    private int position;
}
