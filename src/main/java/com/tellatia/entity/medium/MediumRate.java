/*
 * Exchange-rule entity pairing an amount of one currency type with an amount of another; Lombok
 * generates its accessors, equals and toString.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class MediumRate implements Serializable{

    /**
     * 兑换关系id
     */
    private int id;
    /**
     * 兑换货币类型
     */
    private int mediumType;
    /**
     * 兑换货币
     */
    private int medium;
    /**
     * 被兑换货币类型
     */
    private int fromMediumType;
    /**
     * 被兑换货币
     */
    private int fromMedium;
}
