/*
 * Serializable Lombok record that extends LiveBill with sent content, an actor id and the sender's
 * level.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserFly extends LiveBill implements Serializable {

    private String id;

    // 发送内容
    private String content;

    // 主播id
    private long actorId;

    // 用户等级
    private int level;
}
