/*
 * Payment-callback record: carries the merchant order id, recharge amount and raw notification
 * text, and inherits the shared bill fields.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChargeNotify extends LiveBill implements Serializable{


    //订单id
    private String merchantOrderNo;
    //充值金额
    private int money;
    //原始通知内容
    private String notifyContent;
}
