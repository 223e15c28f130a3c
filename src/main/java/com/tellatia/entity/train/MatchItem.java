/*
 * Serializable match entry for a user, holding a score, a state from the STATE_ constants and
 * attached UserMatchMedia items.
 */
package com.tellatia.entity.train;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MatchItem implements Serializable {

    public static final int STATE_CREATE = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_CLOSE = 2;

    private long uid;
    private long time;
    private int score;
    private int state;
    private List<UserMatchMedia> medias;
}
