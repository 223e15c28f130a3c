/*
 * Lombok @Data bean recording a user's enrollment with a tutor; its numeric state is meant to take
 * one of the four STATE_ constants, and the end time is optional.
 */
package com.tellatia.entity.merchant;

import lombok.Data;

import java.io.Serializable;

/**
 * @description: 用户加入活动
 **/
@Data
public class UserActivityTutor implements Serializable{

    // 任务创建
    public static final int STATE_CREATE = 1;
    // 完成
    public static final int STATE_FINISH = 2;
    // 超时
    public static final int STATE_TIMEOUT = 3;
    // 取消
    public static final int STATE_CANCEL = 4;

    private long uid;
    private long tutorId;
    private long timeCreate;

    // 结束时间，可为空
    private Long timeEnd;

    /**
     * Stores one of STATE_CREATE through STATE_CANCEL as a plain int; nothing here checks the
     * range.
     */
    private int state;
}
