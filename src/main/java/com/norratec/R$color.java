/*
 * Maps color resource names to int identifiers, as compile-time constants in a final class with a
 * private constructor. The ints are identifiers, not packed color values, so the color itself has
 * to be looked up from the resources by its ID. Passing one of these straight to a setter that
 * expects a color would give the wrong color. Values rise with each entry, so no two names share
 * an ID.
 */
package com.norratec;

public final class R$color {

    public static final int background = 2131034151;

    public static final int black = 2131034156;

    public static final int black_half = 2131034157;

    public static final int black_overlay = 2131034158;

    /**
     * blue through blue_sky take six consecutive IDs, 2131034159 to 2131034164, in name order. The
     * gray and green families below follow the same pattern with four each: gray at 2131034213 to
     * 2131034216 and green at 2131034217 to 2131034220.
     */
    public static final int blue = 2131034159;

    public static final int blue_deep = 2131034160;

    public static final int blue_half = 2131034161;

    public static final int blue_light = 2131034162;

    public static final int blue_sea = 2131034163;

    public static final int blue_sky = 2131034164;

    public static final int bottom_bar_gray = 2131034165;

    public static final int bottom_bar_red = 2131034166;

    public static final int colorAccent = 2131034179;

    public static final int colorPrimary = 2131034180;

    public static final int colorPrimaryDark = 2131034181;

    public static final int date_picker_bg = 2131034182;

    public static final int date_picker_divider = 2131034183;

    public static final int date_picker_text_dark = 2131034184;

    public static final int date_picker_text_light = 2131034185;

    public static final int dotFocusColor = 2131034204;

    public static final int dotNormalColor = 2131034205;

    public static final int gray = 2131034213;

    public static final int gray_dark = 2131034214;

    public static final int gray_half = 2131034215;

    public static final int gray_light = 2131034216;

    public static final int green = 2131034217;

    public static final int green_dark = 2131034218;

    public static final int green_half = 2131034219;

    public static final int green_light = 2131034220;

    public static final int light_green = 2131034223;

    public static final int light_red = 2131034224;

    public static final int orange = 2131034269;

    public static final int pink = 2131034270;

    public static final int pink_deep = 2131034271;

    public static final int purple = 2131034280;

    public static final int purple_light = 2131034281;

    public static final int purple_red = 2131034282;

    public static final int red = 2131034283;

    public static final int red_dark = 2131034284;

    public static final int red_light = 2131034285;

    /**
     * title_bg, title_bottom_line and title_txt are three adjacent IDs, 2131034298 to 2131034300.
     */
    public static final int title_bg = 2131034298;

    public static final int title_bottom_line = 2131034299;

    public static final int title_txt = 2131034300;

    public static final int transparent = 2131034303;

    public static final int transparentAlpha = 2131034304;

    public static final int white = 2131034372;

    public static final int white_dark = 2131034373;

    public static final int yellow = 2131034374;

    public static final int yellow_deep = 2131034375;

    public static final int yellow_half = 2131034376;

    private R$color() {}
}
