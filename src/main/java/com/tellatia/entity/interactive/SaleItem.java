/*
 * Serializable Lombok data holder for an item put up for sale, joining a ware id with its embedded
 * Ware, item counts, medium amounts and timestamps, with its lifecycle state held as one of five
 * int constants.
 */
package com.tellatia.entity.interactive;

import com.tellatia.entity.medium.Ware;
import lombok.Data;

import java.io.Serializable;

@Data
public class SaleItem implements Serializable {

    public static final int STATE_CREATE = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_GOING = 2;

    public static final int STATE_CANCEL = 3;

    public static final int STATE_FINISH = 4;

    private String id;

    private int wareId;

    private int state;

    private int mediumRate;

    private int count;

    private int dealCount;

    private String activityId;

    private long timeRate;

    private long timeCreate;

    private long timeBegin;

    /**
     * Boxed Long, unlike the other time fields, so it alone can hold null, and it starts as null.
     */
    private Long timeEnd;

    private int mediumDeposit;

    private int initMedium;

    private int minMedium;

    private int currentMedium;

    private int mediumType;

    private Ware ware;
}
