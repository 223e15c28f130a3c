/*
 * Lombok data holder for one user's task record, with start and end times, target, finished and
 * joined counts, and a state from the three constants.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

@Data
public class UserAgentTask {

    public static final int STATE_SUBMIT = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_FINISH = 2;

    private String id;

    private long uid;

    private int taskId;

    private long timeStart;

    private long timeEnd;

    private int state;

    private int countTarget;

    private int countFinish;

    private int countJoin;

    private String info;

    private String code;

    private int itemState;

}
