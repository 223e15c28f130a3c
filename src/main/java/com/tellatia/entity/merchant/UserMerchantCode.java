/*
 * Serializable Lombok bean for a code a user obtained, linking the user task, task item and ware
 * by id, with an optional embedded MerchantTaskWare.
 */
package com.tellatia.entity.merchant;

import lombok.Data;

import java.io.Serializable;

/**
 * @description: 用户获取的二维码
 **/
@Data
public class UserMerchantCode implements Serializable{
    private String userTaskId;
    private long uid;

    // 二维码编码
    private String code;

    // 任务条目Id
    private String taskItemId;

    // 创建时间
    private long time;

    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean selected;

    // 扫描到的手机经度,纬度
    private String position;

    private String merchantTaskWareId;

    private MerchantTaskWare merchantTaskWare;
}
