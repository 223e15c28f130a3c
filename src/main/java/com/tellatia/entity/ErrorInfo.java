/*
 * Carries an error's numeric code, message text and a class name string. The codes fall in bands:
 * 0 is generic, the 100s are user codes, and the 200s are target codes plus 205 for message
 * errors.
 */
package com.tellatia.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ErrorInfo implements Serializable {
    public static final int CODE=0;
    public static final int CODE_USER=100;
    public static final int CODE_USER_NOT_PERMITTED=101;
    public static final int CODE_USER_CONDITION=102;
    public static final int CODE_USER_STATE=103;
    public static final int CODE_TAGET_ERROR=200;
    public static final int CODE_TAGET_NOT_FOUND=201;
    public static final int CODE_TAGET_STATE=202;
    public static final int CODE_TAGET_NOT_SUPPORT =203;
    public static final int CODE_TAGET_CONDITUN =204;
    public static final int CODE_MESSAGE=205;

    /**
     * Meant to hold one of the CODE constants above, though any int is accepted.
     */
    private int code;
    private String message;
    private String clazz;
}
