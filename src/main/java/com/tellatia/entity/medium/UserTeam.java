/*
 * Serializable Lombok record of a user's balance submitted to an actor's team room, with an actor
 * share and a state taken from the constants below.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserTeam implements Serializable {

    /**
     * 成员
     */
    private String teamMemberId;

    /**
     * 房间
     */
    private String teamRoomId;

    /**
     * 主播id
     */
    private long actorId;

    /**
     * 用户id
     */
    private long uid;

    /**
     * 时间
     */
    private long time;

    /**
     * 提交的余额
     */
    private int medium;

    /**
     * 状态
     */
    private int state;

    /**
     * 主播分成
     */
    private int actorMediumPercent;

    /**
     * Values for state; the default int 0 equals STATE_SUBMIT, so a fresh object reads as
     * submitted.
     */
    public static final int STATE_SUBMIT = 0;

    public static final int STATE_CANCEL = 1;

    public static final int STATE_FINISH = 2;

}
