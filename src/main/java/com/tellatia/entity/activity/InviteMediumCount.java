/*
 * Serializable record tying a uid and invite code to a countId, a type code and a count, with
 * Lombok accessors and equality.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 邀请绑定比对次数
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class InviteMediumCount implements Serializable {

    //  校验码使用
    public static final int TYPE_CODE_USED = 1;

    private long uid;
    private String inviteCode;
    private String countId;
    /**
     * Defaults to 0, which matches no constant here; TYPE_CODE_USED is 1.
     */
    private int type;
    private int count;

}
