/*
 * Serializable stream address entry for a room actor and device, classified by function, URL type
 * and source group.
 */
package com.tellatia.entity.room;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * 互动直播房间地址配置
 */
@Getter
@Setter
public class LiveAddress implements Serializable{
    /**
     * FUN_PUSH and TYPE_PUSH_URL share the value 0, so fun and type are separate fields that are
     * not checked against each other.
     */
    public static final int FUN_PUSH=0;
    public static final int FUN_PLAY=1;

    public static final int TYPE_PUSH_URL=0;
    public static final int TYPE_PLAY_URL=1;
    public static final int TYPE_PLAY_FLVL_URL=2;
    public static final int TYPE_PLAY_HLS_URL=3;

    public static final int GROUP_SCREEN=0;
    public static final int GROUP_CAMERA=1;

    private String id;
    private long actorId;
    private String deviceId;
    private int  fun;//0:推流地址 1:收流地址
    private int  type;//TYPE_*
    private long uid;
    private int  group;//GROUP_*
    /**
     * A new instance holds 0 in fun, type and group, which reads as FUN_PUSH, TYPE_PUSH_URL and
     * GROUP_SCREEN.
     */
    private String url;

}
