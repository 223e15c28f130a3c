/*
 * Serializable record of one user's presence in a room. Lombok generates accessors, equals,
 * hashCode and toString, and stateActor holds one of the STATE_ACTOR_* codes below.
 */
package com.tellatia.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class RoomMember implements Serializable{
    private static final long serialVersionUID = 1L;

    public static final int STATE_ACTOR_AUDIENCE = 0;
    public static final int STATE_ACTOR_ASK = 1;
    public static final int STATE_ACTOR_QUEUE = 2;
    public static final int STATE_ACTOR_SELECTED = 3;

    private String id;      // 进入房间的标识id
    private Long uid;       // 进入房间用户id
    private String roomId;
    private boolean quit;
    private int stateActor;  // 表明在房间的状态（抢麦，取消抢麦，选中）
    private Long actorId;    // 上一次抢麦成功的actor
    private int medium;

    private long createTime;
    /**
     * Boxed Long, unlike the primitive createTime, so it may be null.
     */
    private Long exitTime;       // 退出的时间
    private int roomMulti;      // 多人房

}
