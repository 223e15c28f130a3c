/*
 * Serializable Lombok data holder pairing a user uid with a target id and a game channel id.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

@Data
public class PlaymatePool implements Serializable {

    private String id;

    private long uid;

    private int targetId;

    private int gameChannelId;

}
