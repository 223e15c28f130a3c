/*
 * Serializable holder of two long counts for one target, keyed by id and type; Lombok adds
 * accessors.
 */
package com.tellatia.entity.base;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@NoArgsConstructor
@Data
public class Counter implements Serializable {
    private String targetId;
    private int targetType;
    private long countValue;
    private long countNum;
}
