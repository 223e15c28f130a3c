/*
 * Describes one media item: a type code (TYPE_IMAGE, TYPE_VIDEO or TYPE_SOUND), its URL, a second
 * postUrl and a size.
 */
package com.tellatia.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class MediaInfo implements Serializable {

    public static final int TYPE_IMAGE=0;
    public static final int TYPE_VIDEO=1;
    public static final int TYPE_SOUND=2;

    private int type;
    private String url;
    private String postUrl;
    private int size;
}
