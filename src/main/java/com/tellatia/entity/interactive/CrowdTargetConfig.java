/*
 * Serializable Lombok @Data holder of four int fields, each 0 after the no-arg constructor.
 */
package com.tellatia.entity.interactive;

import java.io.Serializable;

import lombok.Data;

@Data
public class CrowdTargetConfig implements Serializable {

    private int id;
    private int userRole;
    private int roleTargetLevel;
    private int targetId;

    public CrowdTargetConfig() {
    }

}
