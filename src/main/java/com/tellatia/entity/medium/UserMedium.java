/*
 * Lombok record holding a uid's count of one medium type, plus its Medium.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserMedium implements Serializable {

    private long uid;

    private int mediumType;

    private int count;

    private Medium medium;
}
