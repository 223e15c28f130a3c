package com.tellatia.entity.interactive;

import lombok.Data;

/**
 * 用户名人堂活动表
 */
@Data
public class UserCelebActivity {
    /**
     * 表示活动提交状态
     */
    public static final int STATE_SUBMIT = 0;
    /**
     * 表示识别成功状态
     */
    public static final int STATE_DISCERN_SUCCESS = 1;
    /**
     * 表示识别失败状态
     */
    public static final int STATE_DISCERN_FAILURE = 2;
    /**
     * 用户编号
     */
    private long uid;
    /**
     * 名人堂活动编号
     */
    private String celebActivityId;
    /**
     * 参与名人堂活动状态，提交为{@link #STATE_SUBMIT}，识别成功为{@link #STATE_DISCERN_SUCCESS}，
     * 识别失败为{@link #STATE_DISCERN_FAILURE}
     */
    private int state;
    /**
     * 用户提交活动的时间
     */
    private long time;
    /**
     * 用户提交的活动截图图片名称
     */
    private String image;
}
