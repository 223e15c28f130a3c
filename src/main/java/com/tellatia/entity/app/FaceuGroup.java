/*
 * Serializable beauty group with normal and selected icons, a scene and a collection of FaceuItem;
 * Lombok adds only getters and setters.
 */
package com.tellatia.entity.app;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Collection;

/**
 * 美颜组
 */
@Getter
@Setter
public class FaceuGroup implements Serializable {
    public static final int SCENE_LIVE = 0;
    public static final int SCENE_VIDEO = 1;

    private int id;
    private String iconNormal;
    private String iconSelect;
    private String name;
    private int scene;
    private Collection<FaceuItem> items;
}
