/*
 * Extends RoomMember with a team request: region, degree, game, score, the requesting user and the
 * helper users. The state field takes one of the STATE_* codes below, separate from the inherited
 * stateActor.
 */
package com.tellatia.entity.room;

import com.tellatia.entity.BaseUser;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@ToString
public class TeamMember extends RoomMember implements Serializable{
    private static final long serialVersionUID = 1L;

    public static final int STATE_SUBMIT = 0;
    public static final int STATE_IN_TEAM = 1;
    public static final int STATE_CACNEL = 2;
    public static final int STATE_FINISH = 3;

    private String region;
    private String degree;
    private int state;
    private int gameId;
    private String gameName;
    /**
     * Boxed, so score, refund and cancel may each be null.
     */
    private Integer score;
    private Boolean refund;
    private Boolean cancel;   // 删除请求副本

    private BaseUser actor;    // 请求副本的用户
    private List<BaseUser> members; // 助玩者
}
