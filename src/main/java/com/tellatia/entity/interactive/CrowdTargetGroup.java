/*
 * Serializable Lombok @Data holder pairing a group name with its CrowdTarget list.
 */
package com.tellatia.entity.interactive;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CrowdTargetGroup implements Serializable {

    /**
     * These five int codes are declared for position, which accepts any int and defaults to 0,
     * equal to POSITION_WARE.
     */
    public static final int POSITION_WARE = 0;
    public static final int POSITION_SERVE_PLAYMATE = 1;
    public static final int POSITION_SERVE_AGENT = 2;
    public static final int POSITION_SERVE_REPLACE = 3;
    public static final int POSITION_USER_INVITE = 4;

    private int id;
    private int position;
    private String name;
    private List<CrowdTarget> crowdTargets;

    public CrowdTargetGroup() {
    }
}
