/*
 * Serializable organization record with Lombok-generated accessors; type and state are plain ints
 * compared against the constants below.
 */
package com.tellatia.entity.org;

import java.io.Serializable;

import lombok.Data;

@Data
public class Org implements Serializable {

  public static final int TYPE_FEMALE = 1;

  public static final int TYPE_AGENT = 2;

  public static final int TYPE_TUTOR = 3;

  public static final int TYPE_CLUB = 4;

  public static final int TYPE_PLAYMATE = 5;

  /**
   * Org states put create at 0 and normal at 1, unlike OrgMember, so compare only against this
   * class's constants.
   */
  public static final int STATE_CREATE = 0;

  public static final int STATE_NORMAL = 1;

  public static final int STATE_DISABLE = 2;

  private String id;

  private int type;

  private long time;

  private String icon;

  private String name;

  private String cname;

  private String code;

  private String codeUrl;

  private String info;

  private Long uid;

  private int state;

  private int countMember;
}
