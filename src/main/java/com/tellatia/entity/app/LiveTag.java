/*
 * Serializable tag that pairs a type code with a String value, plus an enable state.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class LiveTag implements Serializable {
    /**
     * Type codes start at 1, so a tag whose type was never set holds 0, which matches none of
     * them.
     */
    public static final int TYPE_CLIENT_URI_A = 1;
    public static final int TYPE_MEDIUM_TYPE = 2;
    public static final int TYPE_USER_BILL = 3;
    public static final int TYPE_USER_ROLE = 4;

    /**
     * state defaults to 0, so a new tag counts as enabled.
     */
    public static final int STATE_ENABLE = 0;
    public static final int STATE_DISABLE = 1;
    private int id;
    /**
     * 0-可用/1-禁用
     */
    private int state;
    /**
     * 名称
     */
    private String name;
    /**
     * 类型
     */
    private int type;
    /**
     * 值
     */
    private String value;
}
