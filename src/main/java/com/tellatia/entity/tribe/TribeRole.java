/*
 * Serializable role grant for one user in one tribe.
 */
package com.tellatia.entity.tribe;

import java.io.Serializable;

import lombok.Data;

@Data
public class TribeRole implements Serializable{

    public static final int ROLE_ADMIN = 0;
    public static final int ROLE_TOFF = 1;
    public static final int ROLE_VIP = 2;

    private String tribeId;
    /**
     * Takes one of the ROLE_ codes; an int field defaults to 0, which is ROLE_ADMIN.
     */
    private int role;
    private long uid;
    public long time;
    private long tribeUid;
}
