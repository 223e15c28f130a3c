/*
 * Lombok @Data reward entry, whose boxed leader and win flags may be null.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

@Data
public class CropGameReward {

    private int id;
    private int gameId;

    private int medium;
    private int mediumType;

    private Boolean leader;
    private Boolean win;

}
