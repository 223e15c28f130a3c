/*
 * Serializable membership of one user in one tribe, with popularity, honor and devotion counters
 * and nested role and action lists.
 */
package com.tellatia.entity.tribe;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TribeMember implements Serializable{

    public static final int STATE_NORMAL = 0;
    public static final int STATE_GUARD = 1;
    public static final int STATE_CANCEL = 2;

    private String tribeId;
    private long uid;
    private long timeCreate;
    /**
     * Takes one of the STATE_ codes; an int field defaults to 0, which is STATE_NORMAL.
     */
    private int state;
    /**
     * Boxed Long, so unlike uid it may be null.
     */
    private Long targetId;

    private int countPopularity;
    private int countHonor; //荣誉
    private int countDevote; //贡献

    private List<TribeRole> roles;
    private List<TribeAction> actions;
}
