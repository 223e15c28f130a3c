/*
 * Serializable Lombok data class for a user's gender, location, city, timestamps and room and team
 * states.
 */
package com.tellatia.entity.timeline;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserState implements Serializable {
    // 操作房间 -- 驻房状态定义
    public static final int ROOM_STATE_IDLE = 0 ;
    public static final int ROOM_STATE_ACTOR= 1 ;
    public static final int ROOM_STATE_MEMBER = 2 ;

    // 操作房间 -- 围观员状态定义
    public static final int TEAM_STATE_IDLE = 1 ;
    public static final int TEAM_STATE_ACTOR= 2 ;
    public static final int TEAM_STATE_MEMBER = 3 ;


    private long uid ;
    private Integer gender ;
    private Long updateTime ;
    private Long createTime ;
    /**
     * Holds a ROOM_STATE code, and teamState holds a TEAM_STATE code. Team codes start at 1, so
     * idle is 0 for room but 1 for team. Both fields may be null.
     */
    private Integer roomState ; // 记录该用户当前的房间状态
    private Integer teamState ; // 记录该用户当前的围观员状态
    private Double x ;
    private Double y ;
    private String city ;
}
