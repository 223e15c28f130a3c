/*
 * Serializable Lombok @Data bean defining a crowd task: title, intro, channel, game, type, a group
 * from the GROUP_ constants, and a unit price in a medium type.
 */
package com.tellatia.entity.serve;

import lombok.Data;

import java.io.Serializable;

@Data
public class CrowdTaskDefine implements Serializable {
    //分组
    public static final int GROUP_CAR = 0; //车仙
    public static final int GROUP_SCORE = 1; //积分战
    private int id;
    private String title;
    private String intro;
    private String channelName;
    //接单支付货币
    private int mediumType;
    //游戏
    private int gameId;
    //任务类型
    private int type;
    //分组
    private int gourp;
    //任务单价
    private int mediumTotal;
}
