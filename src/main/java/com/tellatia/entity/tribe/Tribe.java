/*
 * Serializable Lombok tribe record with counters, state and type codes, and intent lists kept both
 * as integer ids and as LiveIntent objects.
 */
package com.tellatia.entity.tribe;

import com.tellatia.entity.app.LiveIntent;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Tribe implements Serializable{

    public static final int STATE_NORMAL = 0; //正常
    public static final int STATE_FORBID_IN = 1; //禁止进入

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_USER = 1; //用户创建

    private String id;
    private long timeCreate;

    private int countBlog; //动态数
    private int countUser; //成员数
    /**
     * An int field defaults to 0, which is STATE_NORMAL.
     */
    private int state; //STATE_NORMAL

    /**
     * An int field defaults to 0, which is TYPE_DEFAULT.
     */
    private int type; //TYPE_DEFAULT

    private String name;
    private String info;
    private String icon;

    private long uid;

    private List<Integer> funIds;
    private List<Integer> serveIds;

    private List<LiveIntent> funs;
    private List<LiveIntent> serves;

    /**
     * Boxed, so it can be null as well as true or false.
     */
    private Boolean join;
}
