/*
 * Serializable Lombok @Data holder for a crowd task, declaring int state and type codes and String
 * position codes, and carrying full User and CrowdTarget objects beside the uid and crowdTargetId
 * fields.
 */
package com.tellatia.entity.interactive;

import com.tellatia.entity.user.User;

import java.io.Serializable;

import lombok.Data;

@Data
public class CrowdTask implements Serializable {

    // 任务状态
    public static final int STATE_CREATE = 0;
    public static final int STATE_CANCEL = 1;
    public static final int STATE_ISSUE = 2;
    public static final int STATE_PAID = 3;
    public static final int STATE_REWARD = 4;
    public static final int STATE_FINISH = 5;
    // 任务类型
    public static final int TYPE_STABLE_MEDIUM = 0;
    public static final int TYPE_STABLE_TIME = 1;
    public static final int TYPE_STABLE_USERS = 2;
    /**
     * Position codes here are Strings, unlike the int codes in CrowdTargetGroup, and the position
     * field starts null.
     */
    public static final String POSITION_SERVICE = "service_normal";
    public static final String POSITION_WARE = "ware_normal";
    public static final String POSITION_USER_AGENT = "user-agent";
    public static final String POSITION_USER_CELEB = "user-celeb";
    public static final String POSITION_USER_TEAM = "user-team";
    public static final String POSITION_USER_PLAYMATE = "user-playmate";
    public static final String POSITION_AGENT_FANS = "agent-fans";
    public static final String POSITION_ARMY = "army";
    public static final String POSITION_ROLE_TUTOR = "role_tutor";
    public static final String POSITION_ROLE_INNER_AGENT = "role_inner_agent";
    /**
     * This id is a String, while CrowdTarget and CrowdTargetConfig use int ids.
     */
    private String id;
    private long timeCreate;

    // 过期时间
    private Long timeExpire;

    // 预期抵达时间
    private Long timeReach;

    /**
     * After the no-arg constructor, state is 0, equal to STATE_CREATE, and type is 0, equal to
     * TYPE_STABLE_MEDIUM.
     */
    private int state;
    private int type;
    private int maxItemMedium;
    private int minPreMedium;
    private String position;
    /**
     * Boxed Long fields such as restartLife, uid and timeLeft can be null, unlike the primitive
     * fields.
     */
    private Long restartLife;
    private Long uid;
    private int crowdTargetId;
    private int crowdTargetType;
    private String userCountId;
    private String mediumCountId;

    private int mediumCount;
    private int userCount;
    private CrowdTarget crowdTarget;
    private Long timeLeft;
    private User user;

    public CrowdTask() {
    }
}
