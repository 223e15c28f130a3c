/*
 * Generic serializable pair of values k and v, with Lombok-generated accessors, equals and
 * hashCode.
 */
package com.tellatia.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DataFeed<K,V> implements Serializable {

    private K k;
    private V v;
}
