/*
 * Serializable record of a user's gift guard in a room, pairing a Gift and its User with a time
 * window.
 */
package com.tellatia.entity.room;

import com.tellatia.entity.app.Gift;
import com.tellatia.entity.user.User;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
//房间用户守护
public class GiftGuard implements Serializable{
    private String id;
    private long actorId;//房间
    private long uid;//用户
    private Gift gift;
    /**
     * Boxed Long, so it may be null, unlike the primitive startTime and endTime.
     */
    private Long leftTime;
    private long startTime;
    private long endTime;

    private User user;
}
