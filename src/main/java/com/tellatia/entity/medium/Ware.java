/*
 * Plain serializable data record for one store item, with Lombok generating getters, setters,
 * toString, and equals/hashCode over every instance field. The public int constants give the code
 * values for the type, position and group fields, and nothing here checks that a field holds one
 * of them.
 */
package com.tellatia.entity.medium;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class Ware implements Serializable {

    /**
     * -1 表示隐藏
     */
    public static final int WARE_GROUP_ID_DISABLE = -1;

    /**
     * The TYPE_POST_ codes run from 0 to 3, apart from the TYPE_ codes in the hundreds, so the two
     * sets never share a value.
     */
    public static final int TYPE_POST_PARTNER_MEDIUM = 1;

    public static final int TYPE_POST_PARTNER_MEDIUM_REGION = 2;

    public static final int TYPE_POST_INNER = 3;

    public static final int TYPE_POST_PHYSICAL = 0;


    /**
     * 商品处于商城
     */
    public static final int POSITION_STORE = 1;
    public static final int POSITION_ALONE = 2;


    /**
     * 抽奖
     */
    public static final int TYPE_DRAW = 400;

    public static final int TYPE_MEDIUM = 100;
    /**
     * 商品为物理奖品
     */
    public static final int TYPE_PHYSICAL = 200;
    public static final int TYPE_SERVICE = 300;
    public static final int TYPE_PARTNER = 500;


    /**
     * 商品ID
     */
    private int id;
    private int medium;
    private int mediumType;
    private int costMedium;
    private int costMediumType;

    /**
     * 商品类型
     */
    private int type;
    /**
     * 商品位置，POSITION_STORE，POSITION_ALONE
     */
    private int position;

    private String icon;

    /**
     * 展示封面
     */
    private String cover;

    /**
     * 对接的渠道
     */
    private String channel;

    /**
     * 商品名称
     */
    private String name;

    /**
     * 简介
     */
    private String info;

    /**
     * Lombok names the getter for this primitive boolean isMediumWare rather than getMediumWare.
     */
    private boolean mediumWare;

    /**
     * 如果为-1，表示不在商城内显示
     */
    private Integer groupId;

    /**
     * 针对提交订单的类型。
     */
    private Integer postType;
    private String serviceId;
}
