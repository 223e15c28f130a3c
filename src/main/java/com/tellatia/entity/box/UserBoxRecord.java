/*
 * Data holder for one user action on a target, described by int codes.
 */
package com.tellatia.entity.box;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class UserBoxRecord {
    /**
     * Constants for targetType.
     */
    public static final int TYPE_TARGET_BOX = 0;
    public static final int TYPE_TARGET_BOX_ITEM = 1;
    /**
     * Constants for action.
     */
    public static final int ACTION_ADD = 0;
    public static final int ACTION_CONSUME = 1;
    private String id;
    private int targetId;
    private int targetType;
    private int action;
    private long uid;
    /**
     * Boxed Integer, so it can be null.
     */
    private Integer count;
    private String comment;
    private long time;
}
