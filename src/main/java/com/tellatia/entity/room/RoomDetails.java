/*
 * Serializable bundle of a room, its guards, addresses, members and a User, generic over the room
 * and member types.
 */
package com.tellatia.entity.room;

import com.tellatia.entity.user.User;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Getter
@Setter
public class RoomDetails<R,M> implements Serializable {
    private R room;
    private List<GiftGuard> giftGuards;
    private List<LiveAddress> liveAddresses;

    private List<M> members;
    private User user;
}
