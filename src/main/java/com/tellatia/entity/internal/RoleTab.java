/*
 * Lombok data holder for a role tab: icon, title, info, position and role code.
 */
package com.tellatia.entity.internal;

import lombok.Data;

/**
 * <p>
 *  角色标签
 * </p>
 *
 */
@Data
public class RoleTab {

    private int id;
    private String icon;
    private String title;
    private String info;
    private int position;

    private int role;

}
