/*
 * Serializable merchant record with Lombok accessors, toString and equals/hashCode. uid is a boxed
 * Long and can be null, unlike the primitive long timeCreate, which defaults to 0.
 */
package com.tellatia.entity.merchant;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class Merchant implements Serializable {

    private int id;
    private String name;
    private String info;
    private String url;
    private String icon;
    private Long uid;
    private long timeCreate;
    private String poster;
    private String media;
    private String kuaiId;
}
