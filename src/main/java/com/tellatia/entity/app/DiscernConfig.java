/*
 * Lombok @Data bean tying a game and a discern id and type to one step code.
 */
package com.tellatia.entity.app;

import lombok.Data;

import java.io.Serializable;

/**
 * 客户端识别通用设置
 */
@Data
public class DiscernConfig implements Serializable {

    // 步骤
    public static final int STEP_ACCEPT = 0;      // 接单
    /**
     * Declared order differs from value order: accept 0, validate user 1, result 2, identify 3.
     */
    public static final int STEP_IDENTIFY = 3;    // 身份识别
    public static final int STEP_VALIDATE_USER = 1; // 验证用户
    public static final int STEP_RESULT = 2;        // 结果识别

    private int id;
    private int gameId;
    private int discernId;
    private int discernType;
    private int step;
}
