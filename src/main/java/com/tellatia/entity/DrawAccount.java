/*
 * Describes a withdrawal account: the holder's name, the account string and a type code. The type
 * should be one of the TYPE_ constants 0, 1 or 2.
 */
package com.tellatia.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DrawAccount implements Serializable {

    /**
     * wifi转账
     */
    public static final int TYPE_WIFI=0;
    /**
     * 微信
     */
    public static final int TYPE_WEIIN=1;
    /**
     * 支付宝
     */
    public static final int TYPE_ALI=2;

    /**
     * 姓名
     */
    private String nickname;
    /**
     * 账号
     */
    private String account;
    /**
     * 提现账号类型 0wifi,1weixin,2ali
     */
    private int type;
}
