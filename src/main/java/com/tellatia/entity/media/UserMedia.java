/*
 * Serializable record linking a user to an int media id and the time it was obtained.
 */
package com.tellatia.entity.media;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserMedia implements Serializable {

    private String id;
    private int mediaId;
    private long time; //获取时间
    private long uid; //用户id
}
