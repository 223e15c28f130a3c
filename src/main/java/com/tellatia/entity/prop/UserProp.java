/*
 * Serializable record tying a Prop to a user id, with a state, STATE_IDLE or STATE_EQUIPPED, and a
 * time; Lombok generates accessors.
 */
package com.tellatia.entity.prop;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Setter
@Getter
public class UserProp implements Serializable {
    private String id;
    private Prop prop;
    private int state;//STATE_*
    private long time;
    private long uid;

    /**
     * A new instance holds 0 in state, which reads as STATE_IDLE.
     */
    public static final int STATE_IDLE=0;
    public static final int STATE_EQUIPPED=1;
}
