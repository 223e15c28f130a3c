/*
 * Pairs a name with a collection of Gift objects; any Collection implementation is accepted.
 */
package com.tellatia.entity;

import com.tellatia.entity.app.Gift;

import java.io.Serializable;
import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GiftGroup implements Serializable {
    private String name;
    private Collection<Gift> data;
}
