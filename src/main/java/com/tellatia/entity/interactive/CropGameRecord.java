/*
 * Lombok @Data bean for one user's timed game record, result code and leader flag.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

@Data
public class CropGameRecord {

    private String id;
    private long uid;
    private long timeStart;
    private long timeEnd;
    private int result;
    private int medium;
    private int mediumType;
    private boolean leader;

}
