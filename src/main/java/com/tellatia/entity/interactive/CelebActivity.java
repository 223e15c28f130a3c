/*
 * A serializable Lombok data record of an activity: its id, title, info text, icon and state.
 */
package com.tellatia.entity.interactive;

import lombok.Data;

import java.io.Serializable;

/**
 * 名人堂活动
 */
@Data
public class CelebActivity implements Serializable {

    private String id;

    private String title;

    private String info;

    private String icon;

    private int state;
}
