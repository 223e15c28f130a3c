package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

/**
 * 邮寄地址
 *
 */
@Data
public class PostAddress implements Serializable {
    /**
     * defaultAddress, uid and time are primitive longs, so unset values read 0, not null.
     */
    private String id;

    //联系地址
    private String content;
    //联系电话
    private String phone;
    //姓名
    private String userName;
    //邮编
    private String postCode;
    //标注信息
    private String remark;
    //是否使用默认地址
    private long defaultAddress;
    //所属用户
    private long uid;
    //时间
    private long time;
}
