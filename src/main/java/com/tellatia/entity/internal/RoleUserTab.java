/*
 * Lombok data holder pairing a user and role with a count, its id, and a RoleTab.
 */
package com.tellatia.entity.internal;

import lombok.Data;

/**
 * <p>
 * 用户角色标签
 * </p>
 *
 */
@Data
public class RoleUserTab {

    private long uid;
    private int role;
    private String countId;
    private int count;
    private RoleTab roleTab;

}
