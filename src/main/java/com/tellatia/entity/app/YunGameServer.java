/*
 * Serializable holder tying a server's code, name and cost to its list of Game entries.
 */
package com.tellatia.entity.app;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class YunGameServer implements Serializable {

    private int id;
    private String code;
    private String des;
    private String name;
    /**
     * Boxed type, so cost can be null when unset.
     */
    private Integer cost;
    private List<Game> games;
}
