/*
 * Serializable Lombok data bean recording a worker by user id, with creation time, an int state
 * matching the STATE_ codes, and two counts.
 */
package com.tellatia.entity.job;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserWorker implements Serializable {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_REST = 1;
    public static final int STATE_KICK = 2;

    private long uid; //用户id
    private long createTime;
    private int state;
    private long billCount;
    private long totalCount;
}
