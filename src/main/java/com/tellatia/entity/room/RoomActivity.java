/*
 * Serializable room activity record with display text, a state that moves among show, going and
 * finish, and timestamps.
 */
package com.tellatia.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class RoomActivity implements Serializable{
    public static final int STATE_SHOW = 0;//展示
    public static final int STATE_GOING = 1;//进行中
    public static final int STATE_FINISH = 2;//完成

    private String id;
    private String roomId;
    private String icon;
    private String title;
    private String content;
    private int state;
    /**
     * Creation, begin and end times are independent longs, and nothing here orders them.
     */
    private long timeCreate;
    private long timeBegin;
    private long timeEnd;
}
