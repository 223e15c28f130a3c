/*
 * Recharge order entity recording who recharged, how much of which currency type was bought, what
 * it cost and in which currency type, when the order was created and paid, its state code and
 * payment channel, and the raw payment notification. Lombok's @Data supplies the accessors,
 * equals, hashCode and toString.
 */
package com.tellatia.entity.medium;

import lombok.Data;

@Data
public class ChargeOrder {

    //充值状态
    public static final int STATE_ORDER = 0;
    /**
     * state holds one of these codes; a new ChargeOrder's int state defaults to 0, which is
     * STATE_ORDER, while timePaid is a nullable Long and stays null until it is set.
     */
    public static final int STATE_PAID = 1;
    public static final int STATE_CANCEL = 2;
    public static final int STATE_TIMEOUT = 3;
    public static final int STATE_CHECK_ERROR = 4;

    //充值渠道
    public static final int CHANNEL_APPLE = 0;
    /**
     * channel holds one of these codes; like state, an unset channel reads as 0, which is
     * CHANNEL_APPLE.
     */
    public static final int CHANNEL_WX = 1;
    public static final int CHANNEL_QQ = 2;
    public static final int CHANNEL_ALI = 3;
    public static final int CHANNEL_WX_MP = 4;


    private String id;
    private long uid;
    //充值的货币
    private int medium;
    //充值的货币的类型
    private int mediumType;
    //充值消耗的货币
    private int costMedium;
    //充值消耗的货币类型
    private int costMediumType;
    //充值订单建立时间
    private long timeOrder;
    //充值成功时间
    private Long timePaid;
    //状态
    private int state;
    //渠道
    private int channel;
    //原始通知内容
    private String notifyContent;


}
