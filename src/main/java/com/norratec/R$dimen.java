/*
 * Lists the int identifiers of eight dimension resources as compile-time constants; each must be
 * resolved to a size before use and is not itself a pixel value.
 */
package com.norratec;

public final class R$dimen {

    public static final int bannerDotRadis = 2131099723;

    public static final int bottom_bar_height = 2131099724;

    public static final int bottom_icon_size = 2131099725;

    public static final int bottom_text_size = 2131099726;

    public static final int title_margin_bottom = 2131099883;

    public static final int top_bar_height = 2131099892;

    public static final int top_text_btn_size = 2131099893;

    public static final int top_text_title_size = 2131099894;

    private R$dimen() {}
}
