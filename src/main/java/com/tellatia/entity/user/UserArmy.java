/*
 * Records a user's request to join an army, with the request time, an image and a state taken from
 * the three STATE_ codes.
 */
package com.tellatia.entity.user;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户参军表
 */
@Data
public class UserArmy implements Serializable {

    public static final int STATE_SUBMIT = 0;
    public static final int STATE_VERIFIED = 1;
    public static final int STATE_REFUSED = 2;

    private long uid;
    private long armyUid;
    private int state;
    /**
     * 发送参军请求时间
     */
    private long time;

    private String platformUserId;

    /**
     * 用户参军图片
     */
    private String imagePath;

    private Army army;

}
