/*
 * Lombok data bean grouping a titled list of Media under an int position code; unlike Media, it
 * does not implement Serializable.
 */
package com.tellatia.entity.media;

import lombok.Data;

import java.util.List;

@Data
public class MediaGroup {

    /**王者荣耀**/
    public static final int POSITION_GAME_HERO = 0;
    public static final int POSITION_GAME_DEFAULT = 1;

    /**经纪人助理**/
    public static final int POSITION_AGENT_FANS_HELPER = 2;

    private int id;
    private String title;
    private int position;
    private List<Media> medias;
}
