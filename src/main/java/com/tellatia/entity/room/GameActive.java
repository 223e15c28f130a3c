/*
 * Serializable record of a game session in a room, holding ids, a medium, a state and start and
 * end times.
 */
package com.tellatia.entity.room;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class GameActive implements Serializable{
    private String id;
    private String roomId;
    /**
     * Boxed Long, so it can be null, unlike the primitive actorId.
     */
    private Long uid;
    private int medium;
    private int gameId;
    private int state;
    private long actorId;
    private long createAt;
    private long endAt;
}
