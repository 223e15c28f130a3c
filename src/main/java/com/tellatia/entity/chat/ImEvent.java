/*
 * Serializable Lombok data holder for one chat event: sender id, name and avatar, message text,
 * destination ids, source, role and media fields.
 */
package com.tellatia.entity.chat;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImEvent implements Serializable {

    public static final String TYPE_MEDIA_TEXT = "";
    public static final String TYPE_MEDIA_IMAGE = "image";

    private long uid;
    private String username;
    private String userAvatar;
    private String message;
    private String toId;
    private int sourceFrom;
    private String targetId;
    private String role;
    /**
     * Meant to hold a TYPE_MEDIA value, but the setter accepts any string.
     */
    private String mediaType;
    private String mediaExtra;

}
