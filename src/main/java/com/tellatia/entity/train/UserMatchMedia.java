/*
 * Serializable media entry tied to a user id, pairing text content with a MediaInfo and a time.
 */
package com.tellatia.entity.train;

import com.tellatia.entity.MediaInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserMatchMedia implements Serializable {
    private String id;
    private long uid;
    private String content;
    private MediaInfo mediaInfo;
    private long time;
}
