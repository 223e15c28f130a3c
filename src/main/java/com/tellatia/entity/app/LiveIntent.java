/*
 * Serializable link entry with url, icon, text and a position code, which nests child entries
 * through children to form a tree.
 */
package com.tellatia.entity.app;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LiveIntent implements Serializable {
    public static final int POSITION_PAGE_HONE = 0;
    public static final int POSITION_CROWD_SERVE_LV2 = 1;
    public static final int POSITION_AGENT_REGARD = 2;

    /**
     * Client URI templates; the class does no substitution of the brace placeholders.
     */
    public static final String CLIENT_URL_ROLE = "ydj://role/{role}";
    public static final String CLIENT_URL_ROLE_ADMIN = "ydj://roleAdmin/{role}";
    public static final String CLIENT_URL_CROWD_TASK = "ydj://crowdTask/{id}";
    public static final String CLIENT_URL_MERCHANT_TASK_ITEM = "ydj://merchantTaskItem/{id}";
    private int id;
    private String url;
    private String icon;
    private String title;
    private String content;
    private int position;
    private String name;

    List<LiveIntent> children;
}
