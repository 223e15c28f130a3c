/*
 * Serializable token record whose state field takes one of the STATE_ constants below.
 */
package com.tellatia.entity.token;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LiveToken implements Serializable {

    public static final int STATE_NEWER = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOGOUT = 2;

    private String did;
    /**
     * Boxed Long, so uid can be null, unlike the primitive fields.
     */
    private Long uid;
    private List<Integer> bindTypes;
    private String iss;
    private int state;
    private long iat;
    private long exp;
}
