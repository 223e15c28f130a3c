/*
 * Describes a reward rule for a bill type, with nullable medium values for the user, the parent
 * and the grandparent, and the invite types that link them.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class RewardRule implements Serializable {
    /**
     * These invite type codes are the values held by inviteTypeParent and inviteTypeGrandpa.
     */
    public static final int INVITE_TYPE_INVITE      = 0; // 直接邀请
    public static final int INVITE_TYPE_TUTOR       = 1; // 师父
    public static final int INVITE_TYPE_AGENT       = 2;  // 代理
    public static final int INVITE_TYPE_AGENT_LEADER= 3; // 长老

    private int id;
    private int billType;

    /**
     * These are boxed Integer fields, unlike id and billType, so they can be null and their
     * getters may return null.
     */
    private Integer medium;
    private Integer parentMedium;
    private Integer grandpaMedium;

    private Integer mediumType;
    private Integer agentMediumType;
    private Integer inviteTypeParent;   // 父亲的邀请类型
    private Integer inviteTypeGrandpa;  // 父亲的父亲的邀请类型

    private String title;
    private String name;
}
