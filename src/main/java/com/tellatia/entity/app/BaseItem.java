package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 通用基础导航数据模型，按 position 区分展示位置，以 name 值作为标记
 */
@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class BaseItem implements Serializable {

    /** 福利 */
    public final static int POSITION_BOON = 0;
    /** 首页 */
    public final static int POSITION_HOME = 1;
    /** 客服 */
    public final static int POSITION_SUPPORT = 2;

    /** 福利活动的 name 标记 */
    public final static String NAME_BOON_NEWS_ACTIVITY = "name-boon-news-activity";

    /** 主键 */
    private int id;
    /** 图标 */
    private String icon;
    /** 标题 */
    private String title;
    /** 简介 */
    private String info;
    /** 动作 */
    private String action;
    /** 网页 */
    private String url;
    /** 名称 */
    private String name;
    /** 参数 */
    private String params;
    /** 位置  0.福利  1.首页  2.客服 */
    private int position;
    /** 小图标*/
    private String flagIcon;

}
