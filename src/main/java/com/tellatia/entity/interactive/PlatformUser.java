package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 平台用户信息
 */
@Data
public class PlatformUser  implements Serializable{
    /**
     * 平台id
     */
    private int platformId;
    /**
     * 平台用户id
     */
    private String platformUserId;
    /**
     * 平台用户显示id
     */
    private String platformUnionId;
    /**
     * 平台用户名
     */
    private String platformUserName;
    /**
     * 平台用户头像
     */
    private String platformUserIcon;
    /**
     * 平台用户更新信息
     */
    private String platformUserInfo;
    /**
     * 创建人uid
     */
    private Long createUid;
    /**
     * 绑定人uid
     */
    private Long bindUid;
    /**
     * 平台用户数据最新获取时候
     */
    private long time;
    /**
     * 平台用户个人页
     */
    private String platformUrl;
}
