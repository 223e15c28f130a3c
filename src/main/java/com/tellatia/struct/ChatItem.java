/*
 * Serializable row model for a chat list, where type picks one of four layouts and an optional
 * MessageInfo carries per-message metadata. Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.tellatia.struct;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
public class ChatItem implements Serializable {

    public static final int CHAT_SIMPLE = 3; //单层数据
    public static final int CHAT_RIGHT = 2; //右侧数据
    public static final int CHAT_LEFT = 1; //左侧数据
    public static final int CHAT_TITLE = 0; //标题


    /**
     * Maps url to icon, lid to uid and content to msgContent; role stays "" and messageInfo stays
     * null.
     */
    public ChatItem(int type, String content, String url, String name, String lid, Integer resid) {
        this.type = type;
        this.msgContent = content;
        this.icon = url;
        this.name = name;
        this.uid = lid;
        this.resid = resid;
    }

    private int type; //类型

    private String msgContent = ""; //消息内容
    private String icon = ""; //头像
    private String name = ""; //名称
    private String uid = ""; //ID
    private Integer resid = null; //资源ID

    private String role = ""; //角色
    private MessageInfo messageInfo = null;

    @Data
    @AllArgsConstructor
    public static class MessageInfo {
        String msgId = ""; //消息ID
        String msgStatus = ""; //消息状态
        String mediaType = ""; //媒体类型
        String mediaExtra = ""; //媒体扩展
        long msgTimeMs = 0l; //ms
    }

    public ChatItem(int type, String content, String url, String name, String lid, Integer resid, MessageInfo messageInfo) {
        // Chains to the six-argument constructor, then attaches the metadata.
        this(type, content, url, name, lid, resid);
        this.messageInfo = messageInfo;
    }
}
