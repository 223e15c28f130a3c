/*
 * Serializable record of one user action in a tribe, such as a sign-in, tagged with a day id.
 */
package com.tellatia.entity.tribe;

import java.io.Serializable;

import lombok.Data;

@Data
public class TribeAction implements Serializable{

    public static final int ACTION_SIGN_IN = 0;

    private String tribeId;
    private int action; //ACTION_SIGN_IN
    private long uid;
    private int dayId;
    public long time;
    private long tribeUid;
}
