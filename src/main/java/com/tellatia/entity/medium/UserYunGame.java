/*
 * Lombok record extending LiveBill with a cloud game appid, start and server codes and wares id.
 */
package com.tellatia.entity.medium;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户云游戏
 */
@Data
public class UserYunGame extends LiveBill implements Serializable {


    private String id;

    private int appid;

    private String startCode;

    private String serverCode;

    private String waresId;

}
