/*
 * Carries a reply's message text and an integer status, where 0 means success and 1 failure.
 */
package com.tellatia.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseResponse implements Serializable{
    private String msg;
    private int status;
    public final static int STATUS_SUCCESS=0;
    public final static int STATUS_FAILURE=1;

}
