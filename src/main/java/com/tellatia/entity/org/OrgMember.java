/*
 * Serializable record linking a user id to an org id, with the org type, a state and a User
 * object.
 */
package com.tellatia.entity.org;

import com.tellatia.entity.user.User;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class OrgMember implements Serializable {

  /**
   * These state numbers differ from Org's: normal is 0 here.
   */
  public static final int STATE_NORMAL = 0;

  public static final int STATE_DISABLE = 1;

  public static final int STATE_CREATE = 2;

  private long userId;

  private String orgId;

  private int orgType;

  private long time;

  private int state;

  private User user;
}
