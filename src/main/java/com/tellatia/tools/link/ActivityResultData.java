package com.tellatia.tools.link;

import java.io.Serializable;

import lombok.Data;

/**
 * What ActivityQueryPlatformUser found for a share link, handed back to its caller as the
 * Serializable extra named after this class: the platform user, and the identity shown on the
 * platform's verification page where it has one.
 */
@Data
public class ActivityResultData implements Serializable {
    private String userId;
    private String unionId;
    private String userName;
    private String shareUserName;
    private String userIcon;
    private Integer fansCount;
    private String name;
    private String realName;
    private String idNumber;
    private String idNumberConfirm;
}
