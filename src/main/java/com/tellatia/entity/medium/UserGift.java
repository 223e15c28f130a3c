/*
 * Serializable Lombok record extending LiveBill with gift, actor, serial, room and pk identifiers.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserGift extends LiveBill implements Serializable {

    private String id;

    private long actorId;

    private int giftId;

    private String serialId;

    private String roomId;

    private String pkId;

}
