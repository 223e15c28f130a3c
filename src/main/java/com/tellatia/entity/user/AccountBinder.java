package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

/**
 *  描述 第三方账号绑定
 */
@Data
public class AccountBinder implements Serializable {
    /**
     * 注册方式 手机
     */
    public final static int TYPE_PHONE = 0;
    /**
     * 注册方式 微信
     */
    public final static int TYPE_WEIXIN = 1;
    /**
     * 注册方式 WIFI
     */
    public final static int TYPE_WIFI = 2;
    /**
     * 注册方式 apple
     */
    public final static int TYPE_APPLE = 3;
    /**
     * 注册方式 qq
     */
    public final static int TYPE_QQ = 4;

    /**
     * 第三方平台的唯一id
     */
    private String unionId;
    /**
     * 注册方式
     */
    private int type;
    /**
     * 密码
     */
    private String password;
    /**
     * 手机唯一标识
     */
    private String clientId;
    /**
     * 设备标识
     */
    private String deviceId;
    /**
     * 用户id
     */
    private Long uid;
    /**
     * 绑定时间
     */
    private long time;
    /**
    头像
     */
    private String heard;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 性别
     */
    private Integer gender;
    /**
     * 城市
     */
    private String city;


}
