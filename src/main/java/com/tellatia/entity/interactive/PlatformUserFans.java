/*
 * Lombok-generated data holder linking a user uid to an account on another platform, with an
 * image, a timestamp and a review state.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

@Data
public class PlatformUserFans {

    public static final int STATE_SUBMIT = 1;

    public static final int STATE_VERIFIED = 2;

    public static final int STATE_REFUSE = 3;

    private long uid;

    private int platformId;

    private String platformUserId;

    private long time;

    private String image;

    /**
     * Meant to hold STATE_SUBMIT, STATE_VERIFIED or STATE_REFUSE, but the generated setter accepts
     * any int.
     */
    private int state;

    private String discernInfo;

}
