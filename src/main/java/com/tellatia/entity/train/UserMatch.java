/*
 * Serializable record linking a user to a target user at a time, with a state drawn from the
 * constants below.
 */
package com.tellatia.entity.train;

import java.io.Serializable;

import lombok.Data;

/**
 * 查找匹配表<br>
 */
@Data
public class UserMatch implements Serializable {
    public static final int STATE_CREATE = 0;
    public static final int STATE_REFUSE = 1;
    public static final int STATE_OK = 2;
    public static final int STATE_MATCHED = 3;

    private long uid;
    private long targetUid;
    private long time;
    private int state;
}
