/*
 * Plain data holder for one service status record; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.tellatia.entity.app;

import lombok.Data;

/**
 * 服务状态信息
 */
@Data
public class ServeState {

    public static final int STATE_NORMAL = 0; //正常状态
    public static final int STATE_DISABLE = 1;//限制状态

    private int id;
    private int state; //0为正常状态，1为限制状态
    private long time; //记录时间
    private String title;
    private String info;
    private String poster;
}
