/*
 * Serializable named list of gifts labelled by a scene string, with the SCENE_ constants giving
 * the known scene values. Lombok generates getters and setters only.
 */
package com.tellatia.entity.app;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GiftGroup implements Serializable {
    /**
     * Plain string codes rather than an enum, so scene can hold any other text; SCENE_GAME's value
     * is gametype.
     */
    public static final String SCENE_PK = "pk";
    public static final String SCENE_WEREWOLF = "werewolf";
    public static final String SCENE_GUARD = "guard";
    public static final String SCENE_GAME = "gametype";
    public static final String SCENE_SUN = "sun";
    public static final String SCENE_SHOW = "showhot";
    public static final String SCENE_EXPENSIVE = "expensive";
    /**
     * id
     */
    private int id;
    /**
     * pk,werewolf
     */
    private String scene;
    /**
     * 名称
     */
    private String name;

    /**
     * 礼物
     */
    private List<Gift> gifts;
}
