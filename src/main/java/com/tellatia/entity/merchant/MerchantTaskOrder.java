/*
 * Lombok bean recording one user's order against a task item.
 */
package com.tellatia.entity.merchant;

import lombok.Data;

@Data
public class MerchantTaskOrder {

    public static final int TYPE_PRE_SELECT = 0;

    private String taskItemId;
    private long uid;
    private int type;
    private long time;
}
