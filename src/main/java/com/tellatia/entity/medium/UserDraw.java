/*
 * Withdrawal bill: adds to the shared bill fields the withdrawal account, the payee name, a state
 * code and an id.
 */
package com.tellatia.entity.medium;

import com.tellatia.entity.DrawAccount;
import lombok.Data;

import java.io.Serializable;

@Data
public class UserDraw extends LiveBill implements Serializable {

    //用一个账单的Id代表两个账单的Id状态
    private String id;
    //提现账号（微信，微信号：支付宝名字：支付账号，银行卡：用户名：账号：。。。）
    private DrawAccount drawAccount;
    //状态
    public static final int STATE_SUBMIT = 1;
    /**
     * State codes start at 1, so a default state of 0 matches none of them.
     */
    public static final int STATE_DONE = 2;
    public static final int STATE_REFUND = 3;
    public static final int STATE_REUESE = 4;
    private int state;
    //接受者名字
    private String name;

}
