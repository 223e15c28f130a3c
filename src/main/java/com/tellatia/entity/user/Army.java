package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

/**
 *
 *  描述 编号
 */
@Data
public class Army implements Serializable {
    /**
     * 编号位置
     */
    public final static int POSITION_PREFIX = 0;
    /**
     *编号位置
     */
    public final static int SUFFIX = 1;
    /**
     * 编号正常
     */
    public final static int STATE_NORMAL = 0;
    /**
     * 编号失效
     */
    public final static int STATE_DISABLE = 1;
    /**
     * 创建编号时间
     */
    private long time;
    /**
     * 编号
     */
    private String shadow;
    /**
     * 编号所在的平台
     */
    private int platformId;
    /**
     * 状态 {@link #STATE_NORMAL}, {@link #STATE_DISABLE}
     */
    private int state;
    /**
     * 编号位置
     */
    private int shadowPosition;
    /**
     * 编号所属用户
     */
    private long uid;
    /**
     * 编号
     */
    private String codeUrl;
    /**
     * 铁粉图片
     */
    private String fansSimpleUrl;
}
