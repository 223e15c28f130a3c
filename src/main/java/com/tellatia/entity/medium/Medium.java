/*
 * A serializable Lombok data record of a currency: its type code, name and icon.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

/**
 * 货币类型
 */
@Data
public class Medium implements Serializable {

    private int type;

    private String name;

    private String icon;
}
