/*
 * Serializable Lombok data bean extending Resource that holds a CDN token, host, key and suffix
 * for one user, plus an expiry time.
 */
package com.tellatia.entity.media;

import com.tellatia.entity.Resource;
import lombok.Data;

import java.io.Serializable;

@Data
public class MediaKey extends Resource implements Serializable {
    private String cdnToken;

    private String host;
    private String key;
    private String suffix;

    private long uid; //用户id
    private long time; //过期时间
}
