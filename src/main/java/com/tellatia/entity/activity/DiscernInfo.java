/*
 * Serializable holder of targetId, discernType, imagePath, discernContent, gameId, discernId and
 * uid, with Lombok accessors and field-wise equality.
 */
package com.tellatia.entity.activity;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 识别信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class DiscernInfo implements Serializable {

    private String targetId;
    /**
     * Unset int and long fields read as 0.
     */
    private int discernType;
    private String imagePath;
    private String discernContent;
    private int gameId;
    private int discernId;
    private long uid;

}
