/*
 * Plain data holder for a timeline video; Lombok @Data generates its accessors, equals, hashCode
 * and toString.
 */
package com.tellatia.entity.timeline;

import java.util.List;

import lombok.Data;

@Data
public class Video {
    private String id;
    private String url;
    private String poster;
    private String content;
    private String title;
    private List<Integer> tagIds;
    private long size;
    private long uid;
    private long timeCreate;
}
