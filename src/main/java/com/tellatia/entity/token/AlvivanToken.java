/*
 * Serializable data holder pairing a user id, content and a time.
 */
package com.tellatia.entity.token;

import java.io.Serializable;

import lombok.Data;

@Data
public class AlvivanToken implements Serializable {
    private long uid;
    private String content;
    private long time;
}
