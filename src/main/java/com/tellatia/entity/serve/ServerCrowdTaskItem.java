/*
 * Serializable Lombok @Data bean whose STATE_ constants name values for its state field.
 */
package com.tellatia.entity.serve;

import java.io.Serializable;

import lombok.Data;

@Data
public class ServerCrowdTaskItem implements Serializable
{

    public static final   int  STATE_JOIN = 0;
    public static final   int  STATE_SELECTED = 1;
    public static final   int  STATE_REFOUND = 2;
    public static final   int  STATE_FINISH = 3;

    private String carId;
    private long uid;
    private long timeCreate;
    private int state;
    private int medium;
    private int mediumType;
    private int taskType;
    /**
     * Boxed, so it may be null besides true or false.
     */
    private Boolean draw;
}
