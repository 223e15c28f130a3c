/*
 * A serializable Lombok data holder with a single int rank value.
 */
package com.tellatia.entity.internal;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户排行的值
 */
@Data
public class UserRank implements Serializable {

    private int rankValue;
}
