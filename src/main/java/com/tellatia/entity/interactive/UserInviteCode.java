package com.tellatia.entity.interactive;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户邀请码表
 */
@Data
public class UserInviteCode implements Serializable {
    /**
     * 邀请码
     */
    private String code;
    /**
     * 拥有邀请码的用户编号
     */
    private long uid;
    /**
     * 创建邀请码的用户编号
     */
    private Long createUid;
    /**
     * 邀请码创建时间
     */
    private long time;
    /**
     * 邀请码所属的类别编号
     */
    private int codeType;
}
