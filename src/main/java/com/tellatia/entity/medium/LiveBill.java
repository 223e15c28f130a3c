/*
 * Base bill record extended by ChargeNotify, UserBill and UserDraw: amount, currency type,
 * direction (FUN_INCREASE or FUN_REDUCE), time and user id.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class LiveBill implements Serializable{


    //收入
    public static final int FUN_INCREASE = 0;
    //支出
    public static final int FUN_REDUCE = 1;


    //账单对应货币
    private int medium;
    //货币种类
    private int mediumType;
    //货币方向
    private int fun;
    //账单时间
    private long time;
    //用户
    private long uid;
}
