/*
 * Declares one int identifier per string name, every one prefixed icon_, in a holder class that
 * cannot be instantiated. The values form a single unbroken run, so the first value plus a
 * position gives any later entry. These are compile-time constants, so Java inlines them into the
 * classes that read them, and a changed value is seen there only after recompiling.
 */
package com.tellatia.base;

public final class R$string {
    /**
     * The 79 names take the consecutive values 2131624065 for icon_add through 2131624143 for
     * icon_video. For example, icon_add plus 5 gives 2131624070, which is icon_auth.
     */
    public static final int icon_add = 2131624065;
    public static final int icon_admin = 2131624066;
    public static final int icon_appointment = 2131624067;
    public static final int icon_arrow_up = 2131624068;
    public static final int icon_auction = 2131624069;
    /**
     * Several names here, such as icon_auth, icon_buy, icon_help, icon_phone and icon_upload, also
     * appear in R$drawable with different values. The class qualifier therefore decides which
     * value a reference gets; R$string.icon_auth is 2131624070, while R$drawable.icon_auth is
     * 2131165438.
     */
    public static final int icon_auth = 2131624070;
    public static final int icon_beyond = 2131624071;
    public static final int icon_buy = 2131624072;
    public static final int icon_camera = 2131624073;
    public static final int icon_car = 2131624074;
    /**
     * Each _d variant sits right after its base name: icon_chat_d is icon_chat plus 1, and the
     * same holds for icon_heart and icon_share.
     */
    public static final int icon_chat = 2131624075;
    public static final int icon_chat_d = 2131624076;
    /**
     * icon_checkbox, icon_checkbox_no and icon_checkbox_yes take the consecutive values 2131624077
     * to 2131624079.
     */
    public static final int icon_checkbox = 2131624077;
    public static final int icon_checkbox_no = 2131624078;
    public static final int icon_checkbox_yes = 2131624079;
    public static final int icon_checked = 2131624080;
    public static final int icon_close = 2131624081;
    public static final int icon_dun = 2131624082;
    public static final int icon_dynamic = 2131624083;
    public static final int icon_edit = 2131624084;
    public static final int icon_edit_pen = 2131624085;
    public static final int icon_exclamation = 2131624086;
    public static final int icon_exit = 2131624087;
    public static final int icon_failed = 2131624088;
    public static final int icon_female = 2131624089;
    public static final int icon_find = 2131624090;
    public static final int icon_flower = 2131624091;
    public static final int icon_fullenter = 2131624092;
    public static final int icon_fullexit = 2131624093;
    public static final int icon_game = 2131624094;
    public static final int icon_gotop = 2131624095;
    public static final int icon_heart = 2131624096;
    public static final int icon_heart_d = 2131624097;
    public static final int icon_help = 2131624098;
    public static final int icon_invite = 2131624099;
    public static final int icon_letter = 2131624100;
    public static final int icon_letter_bold = 2131624101;
    public static final int icon_location = 2131624102;
    public static final int icon_male = 2131624103;
    public static final int icon_mans = 2131624104;
    public static final int icon_medal = 2131624105;
    public static final int icon_message = 2131624106;
    public static final int icon_mine = 2131624107;
    public static final int icon_mode_grid = 2131624108;
    public static final int icon_mode_list = 2131624109;
    public static final int icon_ok = 2131624110;
    public static final int icon_password = 2131624111;
    public static final int icon_pen = 2131624112;
    public static final int icon_phone = 2131624113;
    public static final int icon_play = 2131624114;
    public static final int icon_praise = 2131624115;
    /**
     * Paired names such as icon_pwd_hide and icon_pwd_show, or icon_radio_check and
     * icon_radio_uncheck, always sit next to each other, so the second of each pair is the first
     * plus 1.
     */
    public static final int icon_pwd_hide = 2131624116;
    public static final int icon_pwd_show = 2131624117;
    public static final int icon_radio_check = 2131624118;
    public static final int icon_radio_uncheck = 2131624119;
    public static final int icon_refresh = 2131624120;
    public static final int icon_reward = 2131624121;
    public static final int icon_share = 2131624122;
    public static final int icon_share_d = 2131624123;
    public static final int icon_shoping = 2131624124;
    public static final int icon_teach = 2131624125;
    /**
     * The icon_text_ names form a run of 16 consecutive values, from 2131624126 for
     * icon_text_config to 2131624141 for icon_text_triangle. Inside it, icon_text_micOff and
     * icon_text_micOn, and icon_text_soundOff and icon_text_soundOn, are adjacent pairs.
     */
    public static final int icon_text_config = 2131624126;
    public static final int icon_text_emoji = 2131624127;
    public static final int icon_text_gift = 2131624128;
    public static final int icon_text_micOff = 2131624129;
    public static final int icon_text_micOn = 2131624130;
    public static final int icon_text_moreAdd = 2131624131;
    public static final int icon_text_moreAddEmpty = 2131624132;
    public static final int icon_text_moreArrow = 2131624133;
    public static final int icon_text_morePoint = 2131624134;
    public static final int icon_text_point = 2131624135;
    public static final int icon_text_qrcode = 2131624136;
    public static final int icon_text_search = 2131624137;
    public static final int icon_text_send = 2131624138;
    public static final int icon_text_soundOff = 2131624139;
    public static final int icon_text_soundOn = 2131624140;
    public static final int icon_text_triangle = 2131624141;
    public static final int icon_upload = 2131624142;
    public static final int icon_video = 2131624143;

    /**
     * Private constructor, so the class serves only as a namespace for the constants.
     */
    private R$string() {
    }
}
