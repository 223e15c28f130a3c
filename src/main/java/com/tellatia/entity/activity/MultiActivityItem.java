/*
 * One item of a grouped activity, tied to its parent by multiActivityId, with step, medium and
 * mediumType ints.
 */
package com.tellatia.entity.activity;

import lombok.Data;

@Data
public class MultiActivityItem {
    private int id;
    private int multiActivityId; // MultiActivity id
    private int medium;
    private int mediumType;
    private int step;
    private String info; // 活动简介
    private String billAnnotation; // 账单注释

}
