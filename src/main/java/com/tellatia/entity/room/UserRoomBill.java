/*
 * Serializable Lombok @Data bean linking a user, a room and an actor with a medium value and time.
 */
package com.tellatia.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserRoomBill implements Serializable {
    private String id;
    private long uid;
    private String roomId;
    private long actorId;
    private int medium;
    private long time;
}
