/*
 * Lombok @Data bean for one merchant task, serializable, with generated accessors, equals,
 * hashCode and toString, linking to its owning merchant and its media list.
 */
package com.tellatia.entity.merchant;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MerchantTask implements Serializable {

    /**
     * The int type field holds one of these codes, 0 to 5.
     */
    public static final int TYPE_RANK_WEEK = 0;
    public static final int TYPE_RANK_MONTH = 1;
    public static final int TYPE_AGENT = 2;
    public static final int TYPE_CODE_DRAW = 3;
    public static final int TYPE_SIGN_IN = 4;
    public static final int TYPE_GAME_DAILY = 5;

    private int id;
    private String url;
    private String title;
    private String info;
    private String icon;
    private int type;
    private List<String> images;
    private long timeCreate;
    private int merchantId;
    private int uid;
    private List<MerchantMedia> medias;
    private Merchant merchant;


}
