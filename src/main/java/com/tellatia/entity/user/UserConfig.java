/*
 * Holds one per-user configuration entry as a name and string value, tied to a uid.
 */
package com.tellatia.entity.user;

import lombok.Data;

/**
 * 用户配置的数据
 */
@Data
public class UserConfig {

    public static final int POSITION_MESSAGE_CHART = 0;
    public static final int POSITION_MESSAGE_VISITOR = 1;
    public static final int POSITION_MESSAGE_BLOG_COMMENT = 2;
    public static final int POSITION_MESSAGE_BLOG_PRAISE = 3;
    public static final int POSITION_MESSAGE_SYSTEM_NOTICE = 4;
    public static final int POSITION_MESSAGE_MULTI_CHART = 5;

    private String id;
    private String name;
    private String value;
    private long uid;
    /**
     * Takes one of the POSITION_MESSAGE_ codes, 0 to 5, which picks the message category.
     */
    private int position;
}
