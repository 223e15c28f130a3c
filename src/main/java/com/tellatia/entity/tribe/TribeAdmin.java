/*
 * Serializable admin record for one tribe and user.
 */
package com.tellatia.entity.tribe;

import java.io.Serializable;

import lombok.Data;

@Data
public class TribeAdmin implements Serializable{

    public static final int STATE_REQUEST = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_CANCEL = 2;

    private String tribeId;
    private int level;
    private long timeCreate;
    private long uid;
    /**
     * Takes one of the STATE_ codes; an int field defaults to 0, which is STATE_REQUEST.
     */
    private int state;
}
