/*
 * Serializable box record carrying its list of BoxItem entries; Lombok generates the accessors.
 */
package com.tellatia.entity.box;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
public class Box implements Serializable {
    private int id;
    private String icon;
    private String name;
    private String info;
    private String url;
    private int medium;
    private int mediumType;
    /**
     * Stays null until a setter assigns it.
     */
    private List<BoxItem> boxItems;
}
