/*
 * Serializable holder of an id, two actor ids and a hall actor id, with Lombok accessors.
 */
package com.tellatia.entity.room;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class RoomPkinfo implements Serializable {
    private String id;
    private Long actorA;
    private Long actorB;
    private Long hallActorId;
}
