/*
 * Serializable pairing of one hall room with a list of rooms, with Lombok getters and setters.
 */
package com.tellatia.entity.room;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
public class RoomPkFeed implements Serializable{

    private Room hall;
    private List<Room> pkItems;
}
