/*
 * A serializable Lombok data record that links a user (uid) to an agent (agentUid), with a
 * screenshot, a state code, discernInfo and a time.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户关注爱豆的记录
 */
@Data
public class AgentFans implements Serializable {

    private String id;

    private long uid;

    private long agentUid;

    /**
     * 关注截图图片
     */
    private String image;

    /**
     * 2 表示已关注, 3 表示识别失败
     */
    private int state;

    private String discernInfo;

    private long time;
}
