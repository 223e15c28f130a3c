/*
 * Serializable record that maps a client IP to another IP for either pushing or playing, with a
 * time.
 */
package com.tellatia.entity.room;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class IpMapping implements Serializable {
    public static final int TYPE_PUSH  = 1;
    public static final int TYPE_PLAY  = 0;

    private String id;
    private String clientIp;
    private String qiniuIp;
    /**
     * An unset type is 0, which reads as TYPE_PLAY rather than TYPE_PUSH.
     */
    private int type;
    private long time;
}
