/*
 * Lombok data holder of one user's role flags, with the inviting user's uid and a time.
 */
package com.tellatia.entity.internal;

import lombok.Data;

/**
 * <p>
 * 用户角色
 * </p>
 *
 */
@Data
public class RoleUser{

    /**是*/
    public static final int ROLE_YES = 1;
    /**否*/
    public static final int ROLE_NO = 0;
    /**所有*/
    public static final int ROLE_ALL = 10;
    /**玩伴*/
    public static final int ROLE_PLAYMATE = 11;
    /**偶像*/
    public static final int ROLE_GAME_ACTOR = 12;
    /**经纪人*/
    public static final int ROLE_AGENT = 13;
    /**兵团团长*/
    public static final int ROLE_AGENT_LEADER = 14;
    /**兵团员*/
    public static final int ROLE_ARMY = 15;

    private long uid;
    private long inviteUid;
    /**
     * Each role field holds ROLE_YES or ROLE_NO; the default 0 equals ROLE_NO, so unset roles read
     * as absent, while ROLE_ALL to ROLE_ARMY are separate codes from 10 to 15.
     */
    private int rolePlaymate;
    private int roleGameActor;
    private int roleAgent;
    private int roleAgentLeader;
    private int roleArmy;
    private long time;
}
