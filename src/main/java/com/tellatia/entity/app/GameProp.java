/*
 * Serializable game item record with buy and sell prices and an owning gameId; Lombok @Data
 * supplies accessors, equals, hashCode and toString.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Data;

@Data
public class GameProp implements Serializable {

    private int id;
    private String name;
    private int type;
    private int price;
    private int sellPrice;

    private String effort;
    private String icon;
    private int gameId;

}
