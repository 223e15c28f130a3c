/*
 * Lombok data bean for an invite code, with integer constants for the values of its state and type
 * fields.
 */
package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class InviteCode implements Serializable {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_DISABLE = 1;


    public final static int TYPE_AGENT = 0;
    public final static int TYPE_CELEB = 1;
    public final static int TYPE_MERCHANT_CODE = 2;
    private String code;
    private Long createUid;
    private int type;
    private Long timeExpire;
    private Long timeEnable;
    private long time;
    /**
     * A new code starts as STATE_NORMAL until a setter changes it.
     */
    private int state = STATE_NORMAL;
}
