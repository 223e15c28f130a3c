/*
 * Lombok @Data bean holding game thresholds and a list of CropGameReward entries.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.util.List;

@Data
public class CropGame {

    /**
     * Same codes as Crop.RESULT_WIN and Crop.RESULT_FAILURE.
     */
    public static final int RESULT_WIN = 0;
    public static final int RESULT_FAIL = 1;



    private int id;

    private int medium;
    private int mediumType;
    private int minCredit;

    private int minScore;
    private int maxScore;

    private int gameId;

    private List<CropGameReward> rewards;


}
