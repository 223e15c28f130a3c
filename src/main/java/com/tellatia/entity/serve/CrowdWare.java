/*
 * Serializable Lombok @Data bean for a crowd ware with title, info, icon, two medium types and a
 * state.
 */
package com.tellatia.entity.serve;

import lombok.Data;

import java.io.Serializable;

@Data
public class CrowdWare implements Serializable {
    //状态
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;
    private int id;
    //名称
    private String title;
    //简介
    private String info;
    //图标
    private String icon;
    //积分货币单位
    private int mediumType;
    //旧货币单位
    private int costMediumType;

    /**
     * Defaults to 0, which is STATE_NORMAL; STATE_DISABLE is 1.
     */
    private int state;
}
