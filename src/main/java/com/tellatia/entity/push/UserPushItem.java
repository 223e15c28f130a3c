/*
 * Serializable per-user push record carrying content, a time and a state that moves among create,
 * finish and expire values.
 */
package com.tellatia.entity.push;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserPushItem implements Serializable {
    private String id;
    private String content;
    private long uid;
    private long time;
    private int state;
    /**
     * Holds an int, the same type as the id field of PushItem.
     */
    private int pushItemId;
    public static final int STATE_CREATE=0;
    public static final int STATE_FINISH=1;
    public static final int STATE_EXPIRE=2;
}
