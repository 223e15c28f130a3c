/*
 * Serializable link between one user id and a room id, with Lombok accessors.
 */
package com.tellatia.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class TutorMember implements Serializable{
    private String id;
    private long uid;
    private String roomId;

}
