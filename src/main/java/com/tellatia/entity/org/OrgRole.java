/*
 * Role record for one user id in one org; unlike Org and OrgMember it does not implement
 * Serializable.
 */
package com.tellatia.entity.org;

import lombok.Data;

@Data
public class OrgRole {

  public static final int ROLE_LEADER = 0;
  public static final int ROLE_ADMIN = 1;
  public static final int ROLE_CORE = 2;

  public static final int STATE_NORMAL = 0;
  public static final int STATE_DISABLE = 1;

  private String orgId;

  private long uid;

  private int role;

  private long time;

  private int state;
}
