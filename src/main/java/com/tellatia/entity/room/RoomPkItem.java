/*
 * Serializable record that links a hall actor id to an actor id, with a creation time and Lombok
 * accessors.
 */
package com.tellatia.entity.room;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class RoomPkItem implements Serializable {

    /**
     * The state field holds one of these four codes.
     */
    public static final int STATE_INVITE = 0;
    public static final int STATE_JOIN = 1;
    public static final int STATE_LEAVE = 2;
    public static final int STATE_CANCEL = 3;
    private String id;
    private long hallActorId;
    private long actorId;
    private long createTime;
    private int state;
}
