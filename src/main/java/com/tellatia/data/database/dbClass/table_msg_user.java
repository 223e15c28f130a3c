/*
 * ORMLite-mapped row holding a chat contact's name and avatar, scoped by owning uid; Lombok
 * generates accessors, equals/hashCode and constructors, and the string fields default to empty.
 */
package com.tellatia.data.database.dbClass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 记录聊天用户
 */
@Data
@DatabaseTable
@NoArgsConstructor
@AllArgsConstructor
public class table_msg_user implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField
    String ownerUid = "";// 归属的uid
    @DatabaseField
    String userid = "";// 用户ID
    @DatabaseField
    String username = "";// 用户名称
    @DatabaseField
    String userimg = "";// 用户头像
}
