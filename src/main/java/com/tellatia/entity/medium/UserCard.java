/*
 * A user's held ware: ware id and type, count with its count id, and time, with the Ware object
 * carried alongside.
 */
package com.tellatia.entity.medium;

import lombok.Data;

@Data
public class UserCard {

    //实际用的商品
    private long uid;
    private int wareId;
    private long time;
    private int wareType;
    private String countId;
    private int count;

    //holder
    private Ware ware;
}
