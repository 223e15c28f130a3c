/*
 * Serializable Lombok holder pairing message content with an integer type code.
 */
package com.tellatia.entity.chat;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImMessage implements Serializable {

    /**
     * Codes for the type field.
     */
    public static int TYPE_ROOM_IM = 1;
    public static int TYPE_ROOM_NOTIFY = 2;
    public static int TYPE_MY_PRIVATE = 3;

    private String content;
    private int type;
}
