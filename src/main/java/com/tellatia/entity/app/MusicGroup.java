/*
 * Serializable named music group holding its items as a Collection; Lombok generates getters and
 * setters but no equals.
 */
package com.tellatia.entity.app;

import java.io.Serializable;
import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MusicGroup implements Serializable {
    private int id;
    private String name;
    private String icon;
    /**
     * 音乐列表
     */
    private Collection<MusicItem> items;
}
