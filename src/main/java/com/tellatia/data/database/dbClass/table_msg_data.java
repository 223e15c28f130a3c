/*
 * ORMLite-mapped row for one chat message, tied to the owning uid and to the other party's userid.
 * Lombok generates the accessors, equals/hashCode and both constructors. The int constants give
 * the codes for message status and for where a message came from, and compareTo decides whether
 * two rows describe the same message.
 */
package com.tellatia.data.database.dbClass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 记录聊天数据
 */
@Data
@DatabaseTable
@NoArgsConstructor
@AllArgsConstructor
public class table_msg_data implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Status codes are hex: 0x11 is 17 and has the 0x01 bit set, so a bit test for STATUS_SENDOK
     * also matches STATUS_READOK.
     */
    public static final int STATUS_SENDOK = 0x01;
    public static final int STATUS_READOK = 0x11;
    public static final int STATUS_RECEIVED = 0x100;
    public static final int STATUS_FAILED = 0X1000;

    /**
     * Codes stored in sourceFrom; 0 is the field default and matches none of them.
     */
    public static final int FROM_SYSTEM_NOTICE = 1;
    public static final int FROM_USER_CHAT = 2;
    public static final int FROM_LOOK_HOMEPAGE = 3;
    public static final int FROM_BLOG_MESSAGE = 4;
    public static final int FROM_BLOG_PRAISE = 5;
    public static final int FROM_ROOM_CHAT = 6;
    @DatabaseField
    String ownerUid = "";// 归属的uid
    @DatabaseField
    String userid = "";// 发信人ID
    @DatabaseField
    long time =0;// 消息时间
    @DatabaseField
    boolean isSender = false;// 发信人方向 true=发出 false=收到
    @DatabaseField
    boolean isRead = false;// 是否已读
    @DatabaseField
    String content = "";// 消息内容 文本、表情、图片、声音
    @DatabaseField
    int sourceFrom = 0;// 消息来源，见 FROM_* 常量
    @DatabaseField
    String extern = "";// 扩展内容，json格式
    @DatabaseField
    String obj = "";// 其它对象序列化
    @DatabaseField
    String arg1 = "";
    @DatabaseField
    String arg2 = "";
    @DatabaseField
    String arg3 = "";

    /**
     * Despite its name this is an identity test, not an ordering: rows match when owner, sender
     * and timestamp are equal, whatever their content or read state. A null argument throws
     * NullPointerException.
     */
    public boolean compareTo(table_msg_data data) {
        return this.ownerUid.equals(data.ownerUid)
                && this.userid.equals(data.userid)
                && this.time == data.time;
    }
}
