/*
 * Holds the fields of one crowd task as a serializable bean: Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString, and the int constants give names to values for the state
 * and type fields.
 */
package com.tellatia.entity.serve;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ServerCrowdTask implements Serializable
{

    public static final int STATE_CREATE = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_CANCEL = 2;

    public static final int TYPE_CAR = 0;
    public static final int TYPE_SCORE = 1;
    public static final int TYPE_WAR = 2;

    private String id;
    private String title;
    private String intro;
    private String channelName;
    private long uid;
    private int type;
    private int state;
    private int costMediumType;
    private int mediumType;
    private int countMediumTotal;
    private int countMediumItemMax;
    private int countMediumItemMin;
    private int countCurrentUser;
    private int countCurrentMedium;
    private long timeCreate;
    /**
     * Boxed, so unlike timeCreate it can be left null.
     */
    private Long timeFinish;
    private Integer countMediumJoin;
    private Integer  defineId;
    private List<Integer> tribeRoles;
}
