/*
 * Serializable broadcast message record; Lombok @Data generates getters, setters, equals, hashCode
 * and toString.
 */
package com.tellatia.entity.message;

import java.io.Serializable;

import lombok.Data;

@Data
public class Broadcast implements Serializable {

  public static final String POSITION_ALL = "all";

  private String id;

  private String position;

  private String content;

  private long time;
}
