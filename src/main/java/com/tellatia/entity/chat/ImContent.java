/*
 * Serializable data holder for a pushed item's title, link, text, icon and integer type; Lombok
 * generates its accessors.
 */
package com.tellatia.entity.chat;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImContent implements Serializable {

    /**
     * Intended values for type; the setter does not check them.
     */
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_FORCE = 1;
    public final static int TYPE_ALERT = 2;

    private String title;
    private String url;
    private String content;
    private String icon;
    private int type;

}
