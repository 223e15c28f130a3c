/*
 * Extends Room with a game id, region, degree and game nickname. The state field holds one of the
 * five STATE_* codes below.
 */
package com.tellatia.entity.room;

import lombok.Data;
import lombok.ToString;

import java.io.Serializable;

@ToString
@Data
public class TeamRoom extends Room implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public static final int STATE_SUBMIT = 0;
    public static final int STATE_WATING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_SERVICE_FINISH = 3;
    public static final int STATE_CLOSE = 4;

    /**
     * Boxed, so it may be null, unlike the int gameId in TeamMember.
     */
    private Integer gameId;
    private String region;
    private String degree;
    private String gameNickName;
    private int state;
}
