/*
 * Serializable Lombok @Data holder for a crowd target, with generated accessors, equals, hashCode
 * and toString covering its nested User and CrowdTargetConfig lists.
 */
package com.tellatia.entity.interactive;

import com.tellatia.entity.user.User;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CrowdTarget implements Serializable {

    /**
     * TYPE_WARE and TYPE_SERVICE are the declared codes for type, but nothing here restricts type
     * to them.
     */
    public static final int TYPE_WARE = 0;
    public static final int TYPE_SERVICE = 1;

    private int id;
    private String title;
    private String icon;
    private String info;
    private List<String> images;
    private Integer medium;
    private Integer mediumType;
    private int count;
    private int type;
    private int target;
    private Integer groupId;
    private Integer channelId;
    private List<User> playmates;
    private List<CrowdTargetConfig> configs;

    public CrowdTarget() {
    }

}
