/*
 * Tracks one user's progress on an activity: target and finish counts, a status code, medium
 * fields, a type code and the linked Activity object.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserActivity implements Serializable {

    /**
     * These are the values kept in status.
     */
    public static final int STATUS_ACCEPT   = 0;
    public static final int STATUS_FINISH   = 1;
    public static final int STATUS_REWARDED = 2;
    public static final int STATUS_FAIL     = 3;

    /**
     * These are the values kept in type.
     */
    public static final int TYPE_DAILY      = 1;
    public static final int TYPE_COUNT      = 2;

    private long uid;
    private int activityId;
    private long time;

    private int target;
    private int finish;
    private int status;
    private int medium;
    private int mediumType;
    private int type;
    private Activity activity;
}
