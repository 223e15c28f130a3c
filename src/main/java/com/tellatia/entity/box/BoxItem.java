/*
 * Serializable entry that links one box to one ware through boxId and wareId and also carries a
 * Ware object.
 */
package com.tellatia.entity.box;

import com.tellatia.entity.medium.Ware;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
public class BoxItem implements Serializable {
    private int id;
    private int boxId;
    private int wareId;
    private int proportion;
    private Ware ware;
}
