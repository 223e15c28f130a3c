/*
 * Serializable Lombok @Data bean for a room, holding ids, name, code URL, time and audience count.
 */
package com.tellatia.entity.room;

import lombok.Data;

import java.io.Serializable;

@Data
public class TutorRoom implements Serializable {
    private String id;
    private String name;
    private String codeUrl;
    private Long agentUid;
    private long time;
    private long uid;
    private int audienceCount;
}
