/*
 * Holds one user's commentator profile on a platform: account, fan, contact and media fields plus
 * a state code. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.tellatia.entity.user;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户解说信息
 */
@Data
public class UserAgent implements Serializable {
    public static final int STATE_SUBMIT = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_REJECT = 2;
    public static final int STATE_DELETE = 3;
    public static final int STATE_DISCERN_TEST = 4;

    private long uid;
    private int platformId;
    private int fansCount;
    private long createTime;
    /**
     * Takes one of the STATE_ codes above. The class itself does not check the range.
     */
    private int state;
    private int level;
    /**
     * Boxed fields such as this can be null when unset, unlike the primitive fields, which default
     * to 0.
     */
    private Integer gameId;
    private String platformAccount;
    private String platformNickName;
    private String platformToken;
    private String phone;
    private String platformCode;
    private String poster;
    private String code;
    private Boolean living;
    private String intro;
    private String gameInfo;
    private String qqCode;
    private String wxCode;
    private Boolean fans;
    private String liveInfo;
    private Integer mediumFans;
    private Boolean interactive;
    private Integer gameRegionId;
    private Integer gameChannelId;

    /**
     * Serializing an agent also serializes this army and the userPlatform below, so both types
     * must be serializable.
     */
    private Army army;
    //与主播绑定的用户平台
    private UserPlatform userPlatform;

    private String video;
    private String videoPoster;
    private String flag;
    private String blogContent;
    private String helloContent;

}
