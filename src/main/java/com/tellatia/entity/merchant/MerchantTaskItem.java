/*
 * Lombok bean for one run of a merchant task that links to its MerchantTask and reward wares, with
 * a window from timeStart to timeEnd, a state and a position.
 */
package com.tellatia.entity.merchant;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MerchantTaskItem implements Serializable {

    /**
     * state holds STATE_START or STATE_END, and position holds one of the string codes below.
     */
    public static final int STATE_START = 0;
    public static final int STATE_END = 1;

    public static final String POSITION_TRIBE_SIGN_IN = "tribe_sign-in";
    public static final String POSITION_AD = "ad";
    public static final String POSITION_AGENT_CODE = "agent-code";


    private String id;
    private long timeStart;
    private long timeEnd;
    private int state;
    private String position;
    private int merchantTaskId;
    private String title;
    private int count;
    private int effortId;
    /**
     * Boxed fields such as restartLife and code may be null.
     */
    private Long restartLife;
    private Boolean code;

    private MerchantTask merchantTask;
    private List<MerchantTaskWare> taskWares;
    private Boolean join;
    private Long uid;

}
