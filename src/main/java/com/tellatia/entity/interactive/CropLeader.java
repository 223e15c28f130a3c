/*
 * Lombok @Data bean of per-user stats (score, credit, level, win and failure counts) plus display
 * fields.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

@Data
public class CropLeader {

    private long uid;
    private int score;
    private int credit;
    private int level;
    private int countWin;
    private int countFailure;
    private String name;
    private String icon;
    private String clubId;

}
