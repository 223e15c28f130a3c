/*
 * Assigns an int identifier to each drawable resource name, as compile-time constants in a final
 * class that cannot be instantiated. The values rise strictly from ad_close to userpic, so every
 * ID here is distinct. Several name families form consecutive runs, in which adding an offset to
 * the first ID gives a later member. That arithmetic holds only inside the runs traced below;
 * other neighbouring names can differ by more than one, as share_qq_zone and share_wx_chat differ
 * by two.
 */
package com.norratec;

public final class R$drawable {

    /**
     * Like every field here, this literal is inlined by javac into any class that reads ad_close.
     * Altering the value without recompiling those readers leaves them holding the old ID.
     */
    public static final int ad_close = 2131165276;

    public static final int admin_icon_3x = 2131165277;

    public static final int admin_qrcode = 2131165278;

    public static final int adv_battle = 2131165280;

    public static final int adv_box = 2131165281;

    public static final int adv_funding = 2131165282;

    public static final int adv_task = 2131165283;

    public static final int albums = 2131165284;

    public static final int appr_menu_item_face = 2131165291;

    public static final int back_black = 2131165294;

    public static final int back_white = 2131165295;

    /**
     * The bg_ entries from bg_black_alpha to bg_yellow_round are 51 consecutive IDs, 2131165296 to
     * 2131165346, in name order. For example, bg_black_alpha + 46 gives 2131165342, which is
     * bg_white_round.
     */
    public static final int bg_black_alpha = 2131165296;

    public static final int bg_black_circle_alpha = 2131165297;

    public static final int bg_black_rectangle_alpha = 2131165298;

    public static final int bg_black_round = 2131165299;

    public static final int bg_black_round_alpha = 2131165300;

    public static final int bg_black_round_edge = 2131165301;

    public static final int bg_blue_round = 2131165302;

    public static final int bg_blue_round_edge = 2131165303;

    public static final int bg_bluelight_round = 2131165304;

    public static final int bg_car_game = 2131165305;

    public static final int bg_click_title_off = 2131165306;

    public static final int bg_click_title_on = 2131165307;

    public static final int bg_detail_master = 2131165308;

    public static final int bg_detail_player = 2131165309;

    public static final int bg_dialog = 2131165310;

    public static final int bg_edg_empty_circle = 2131165311;

    public static final int bg_float_wizard = 2131165312;

    public static final int bg_gray_circle_alpha = 2131165313;

    public static final int bg_gray_rectangle_alpha = 2131165314;

    public static final int bg_gray_round = 2131165315;

    public static final int bg_gray_round_edge = 2131165316;

    public static final int bg_gray_white_round_edge = 2131165317;

    public static final int bg_graylight_round = 2131165318;

    public static final int bg_green_circle = 2131165319;

    public static final int bg_green_round = 2131165320;

    public static final int bg_green_round_alpha = 2131165321;

    public static final int bg_item_img_game = 2131165322;

    public static final int bg_item_img_game_alpha = 2131165323;

    public static final int bg_item_img_game_alpha2 = 2131165324;

    public static final int bg_item_img_kaihei_alpha = 2131165325;

    public static final int bg_light_yellow_rectangle = 2131165326;

    public static final int bg_login_dialog = 2131165327;

    public static final int bg_net_error404 = 2131165328;

    public static final int bg_pink_round = 2131165329;

    public static final int bg_red_light_circle = 2131165330;

    public static final int bg_red_oval = 2131165331;

    public static final int bg_red_round_edge = 2131165332;

    public static final int bg_role_round = 2131165333;

    public static final int bg_scroll_text_bar = 2131165334;

    public static final int bg_sign_in_success = 2131165335;

    public static final int bg_sing_in = 2131165336;

    public static final int bg_sing_in_round = 2131165337;

    public static final int bg_splash_skip = 2131165338;

    public static final int bg_sys_im_round_alpha = 2131165339;

    public static final int bg_tomorrow_sign_in_award = 2131165340;

    public static final int bg_white_cycle_alpha = 2131165341;

    public static final int bg_white_round = 2131165342;

    public static final int bg_white_round_alpha = 2131165343;

    public static final int bg_white_round_edge = 2131165344;

    public static final int bg_white_round_top = 2131165345;

    public static final int bg_yellow_round = 2131165346;

    public static final int camera_mask = 2131165356;

    public static final int camera_rotate = 2131165357;

    public static final int closeicon = 2131165362;

    public static final int corner_common_border_gray = 2131165363;

    public static final int crop__ic_cancel = 2131165364;

    public static final int crop__ic_done = 2131165365;

    public static final int defalut_tantan = 2131165367;

    public static final int default_living = 2131165370;

    public static final int default_photo = 2131165371;

    /**
     * dot_focused and dot_normal are adjacent, 2131165379 and 2131165380, so the focused and
     * normal variants differ by exactly one ID.
     */
    public static final int dot_focused = 2131165379;

    public static final int dot_normal = 2131165380;

    public static final int downarr = 2131165381;

    public static final int edit_bg = 2131165382;

    public static final int edit_bg_empty = 2131165383;

    public static final int edit_bg_gray = 2131165384;

    public static final int fire_3x = 2131165385;

    public static final int go_back = 2131165386;

    /**
     * The four guide_icon_arrow_ IDs run from 2131165387 to 2131165390 in the order dl, dr, ul,
     * ur. guide_login_1 and guide_login_2 continue that run at 2131165391 and 2131165392.
     */
    public static final int guide_icon_arrow_dl = 2131165387;

    public static final int guide_icon_arrow_dr = 2131165388;

    public static final int guide_icon_arrow_ul = 2131165389;

    public static final int guide_icon_arrow_ur = 2131165390;

    public static final int guide_login_1 = 2131165391;

    public static final int guide_login_2 = 2131165392;

    public static final int ic_camera = 2131165397;

    public static final int ic_delete = 2131165398;

    public static final int ico_agent = 2131165403;

    public static final int ico_agnet_mgr = 2131165404;

    public static final int ico_arrow_left = 2131165405;

    public static final int ico_arrow_right = 2131165406;

    public static final int ico_baoming = 2131165407;

    public static final int ico_broadcast = 2131165408;

    public static final int ico_feed_back = 2131165409;

    public static final int ico_font_splash1 = 2131165410;

    public static final int ico_font_splash2 = 2131165411;

    public static final int ico_gonghui = 2131165412;

    public static final int ico_lingjiang = 2131165413;

    public static final int ico_logger = 2131165414;

    public static final int ico_luck = 2131165415;

    public static final int ico_menu = 2131165416;

    public static final int ico_menu_black = 2131165417;

    public static final int ico_menu_white = 2131165418;

    public static final int ico_setting = 2131165419;

    public static final int ico_sign_in_success_coin_new = 2131165420;

    public static final int ico_wallet = 2131165421;

    /**
     * icon_1 to icon_9 are not a clean run, because icon_4_off sits at 2131165426 between icon_4
     * and icon_5. Offsets from icon_1 match the digit only up to icon_4: icon_1 + 4 is 2131165426,
     * which is icon_4_off, not icon_5. From icon_5 onward the offset is one more than the step, so
     * icon_5 is icon_1 + 5 and icon_9 is icon_1 + 9.
     */
    public static final int icon_1 = 2131165422;

    public static final int icon_2 = 2131165423;

    public static final int icon_3 = 2131165424;

    public static final int icon_4 = 2131165425;

    public static final int icon_4_off = 2131165426;

    public static final int icon_5 = 2131165427;

    public static final int icon_6 = 2131165428;

    public static final int icon_7 = 2131165429;

    public static final int icon_8 = 2131165430;

    public static final int icon_9 = 2131165431;

    public static final int icon_activity = 2131165432;

    public static final int icon_angle = 2131165433;

    public static final int icon_angle_battle = 2131165434;

    public static final int icon_angle_box = 2131165435;

    public static final int icon_angle_funding = 2131165436;

    public static final int icon_angle_task = 2131165437;

    public static final int icon_auth = 2131165438;

    public static final int icon_bag = 2131165439;

    public static final int icon_beaner = 2131165440;

    public static final int icon_broad = 2131165447;

    public static final int icon_bronze_medal = 2131165448;

    public static final int icon_bus = 2131165449;

    public static final int icon_buy = 2131165450;

    public static final int icon_cjzc = 2131165451;

    public static final int icon_cs = 2131165452;

    public static final int icon_dou = 2131165453;

    public static final int icon_dou1 = 2131165454;

    public static final int icon_failed_medal = 2131165455;

    public static final int icon_focus = 2131165456;

    public static final int icon_follow = 2131165457;

    public static final int icon_game_dalong = 2131165458;

    public static final int icon_gift = 2131165459;

    public static final int icon_gold_medal = 2131165460;

    public static final int icon_group = 2131165461;

    public static final int icon_hall = 2131165462;

    public static final int icon_help = 2131165463;

    public static final int icon_loggers = 2131165464;

    public static final int icon_men = 2131165465;

    public static final int icon_message = 2131165466;

    public static final int icon_notice = 2131165467;

    public static final int icon_phone = 2131165468;

    public static final int icon_place = 2131165469;

    public static final int icon_qq = 2131165470;

    public static final int icon_qq_bg = 2131165471;

    public static final int icon_race = 2131165472;

    public static final int icon_race_actor = 2131165473;

    public static final int icon_race_city = 2131165474;

    public static final int icon_race_team = 2131165475;

    public static final int icon_shop = 2131165476;

    public static final int icon_shoper = 2131165477;

    public static final int icon_sign = 2131165478;

    public static final int icon_silver_medal = 2131165479;

    public static final int icon_skin = 2131165480;

    public static final int icon_stage = 2131165481;

    /**
     * The icon_state_off_ group holds 20 names, actor through teach, at 2131165482 to 2131165501.
     * They are in the same name order as the icon_state_on_ group that follows.
     */
    public static final int icon_state_off_actor = 2131165482;

    public static final int icon_state_off_admin = 2131165483;

    public static final int icon_state_off_army = 2131165484;

    public static final int icon_state_off_assist = 2131165485;

    public static final int icon_state_off_beaner = 2131165486;

    public static final int icon_state_off_cash = 2131165487;

    public static final int icon_state_off_fans = 2131165488;

    public static final int icon_state_off_inner_agent = 2131165489;

    public static final int icon_state_off_manager_army = 2131165490;

    public static final int icon_state_off_manager_inneragent = 2131165491;

    public static final int icon_state_off_manager_org = 2131165492;

    public static final int icon_state_off_manager_star = 2131165493;

    public static final int icon_state_off_master = 2131165494;

    public static final int icon_state_off_netred = 2131165495;

    public static final int icon_state_off_notice_mgr = 2131165496;

    public static final int icon_state_off_platform = 2131165497;

    public static final int icon_state_off_reviewer = 2131165498;

    public static final int icon_state_off_shoper = 2131165499;

    public static final int icon_state_off_star_finder = 2131165500;

    public static final int icon_state_off_teach = 2131165501;

    /**
     * Each icon_state_on_ ID is its off partner plus 20, because both groups list the same 20
     * suffixes in the same order. For example, icon_state_off_cash 2131165487 + 20 = 2131165507 =
     * icon_state_on_cash, and icon_state_off_teach 2131165501 + 20 = 2131165521 =
     * icon_state_on_teach. The +20 rule depends on both lists keeping identical suffixes in
     * identical order.
     */
    public static final int icon_state_on_actor = 2131165502;

    public static final int icon_state_on_admin = 2131165503;

    public static final int icon_state_on_army = 2131165504;

    public static final int icon_state_on_assist = 2131165505;

    public static final int icon_state_on_beaner = 2131165506;

    public static final int icon_state_on_cash = 2131165507;

    public static final int icon_state_on_fans = 2131165508;

    public static final int icon_state_on_inner_agent = 2131165509;

    public static final int icon_state_on_manager_army = 2131165510;

    public static final int icon_state_on_manager_inneragent = 2131165511;

    public static final int icon_state_on_manager_org = 2131165512;

    public static final int icon_state_on_manager_star = 2131165513;

    public static final int icon_state_on_master = 2131165514;

    public static final int icon_state_on_netred = 2131165515;

    public static final int icon_state_on_notice_mgr = 2131165516;

    public static final int icon_state_on_platform = 2131165517;

    public static final int icon_state_on_reviewer = 2131165518;

    public static final int icon_state_on_shoper = 2131165519;

    public static final int icon_state_on_star_finder = 2131165520;

    public static final int icon_state_on_teach = 2131165521;

    public static final int icon_task = 2131165522;

    public static final int icon_teach = 2131165523;

    public static final int icon_tool_actor = 2131165524;

    public static final int icon_tool_find = 2131165525;

    public static final int icon_tool_mine = 2131165526;

    public static final int icon_tool_rank = 2131165527;

    public static final int icon_upload = 2131165528;

    public static final int icon_video = 2131165529;

    public static final int icon_weixin = 2131165530;

    public static final int icon_women = 2131165531;

    public static final int icon_wzry = 2131165532;

    public static final int icon_zhifubao = 2131165533;

    public static final int identify_v = 2131165534;

    public static final int img_add = 2131165541;

    public static final int img_add_edge = 2131165542;

    /**
     * img_beauty_a to img_beauty_d are consecutive, 2131165543 to 2131165546, so img_beauty_a + 2
     * is img_beauty_c.
     */
    public static final int img_beauty_a = 2131165543;

    public static final int img_beauty_b = 2131165544;

    public static final int img_beauty_c = 2131165545;

    public static final int img_beauty_d = 2131165546;

    public static final int img_delete = 2131165548;

    public static final int invite_3x = 2131165549;

    public static final int invite_flag = 2131165550;

    /**
     * kuai_step_0 to kuai_step_4 are five consecutive IDs, so kuai_step_0 + n gives kuai_step_n
     * for n from 0 to 4. For example, kuai_step_0 + 3 = 2131165599 = kuai_step_3, while + 5
     * already lands on leftarr at 2131165601.
     */
    public static final int kuai_step_0 = 2131165596;

    public static final int kuai_step_1 = 2131165597;

    public static final int kuai_step_2 = 2131165598;

    public static final int kuai_step_3 = 2131165599;

    public static final int kuai_step_4 = 2131165600;

    public static final int leftarr = 2131165601;

    public static final int leftarr_black = 2131165602;

    public static final int leftarr_white = 2131165603;

    public static final int logo_icon = 2131165607;

    public static final int logo_splash = 2131165608;

    public static final int menu_more = 2131165609;

    public static final int mm_title_functionframe_line = 2131165623;

    public static final int mm_title_functionframe_pressed = 2131165624;

    public static final int money_coin = 2131165625;

    /**
     * num_0 to num_9 are ten consecutive IDs, 2131165642 to 2131165651, so num_0 + d gives the
     * entry for digit d when d is 0 to 9. For example, num_0 + 7 = 2131165649 = num_7. An offset
     * of 10 gives 2131165652, which is play_alpha rather than a digit entry.
     */
    public static final int num_0 = 2131165642;

    public static final int num_1 = 2131165643;

    public static final int num_2 = 2131165644;

    public static final int num_3 = 2131165645;

    public static final int num_4 = 2131165646;

    public static final int num_5 = 2131165647;

    public static final int num_6 = 2131165648;

    public static final int num_7 = 2131165649;

    public static final int num_8 = 2131165650;

    public static final int num_9 = 2131165651;

    public static final int play_alpha = 2131165652;

    public static final int progress_bar_style = 2131165653;

    public static final int progressbar_attrib_crowd_funding = 2131165654;

    public static final int progressbar_attrib_green = 2131165655;

    public static final int progressbar_attrib_yellow = 2131165656;

    /**
     * ratingbar_selector, ratingbar_star_off and ratingbar_star_on are adjacent, 2131165658 to
     * 2131165660, in that order.
     */
    public static final int ratingbar_selector = 2131165658;

    public static final int ratingbar_star_off = 2131165659;

    public static final int ratingbar_star_on = 2131165660;

    public static final int rightarr = 2131165662;

    public static final int rightarr_white = 2131165663;

    public static final int scanicon = 2131165665;

    /**
     * The 27 selector_click_ names from black to yellow_round take the consecutive IDs 2131165666
     * to 2131165692 in name order. For example, selector_click_gray is 2131165670, four above
     * selector_click_black.
     */
    public static final int selector_click_black = 2131165666;

    public static final int selector_click_blue = 2131165667;

    public static final int selector_click_games = 2131165668;

    public static final int selector_click_goods = 2131165669;

    public static final int selector_click_gray = 2131165670;

    public static final int selector_click_gray_cycle = 2131165671;

    public static final int selector_click_gray_cycle_edg = 2131165672;

    public static final int selector_click_gray_edg = 2131165673;

    public static final int selector_click_gray_light = 2131165674;

    public static final int selector_click_green = 2131165675;

    public static final int selector_click_green_edg_alpha = 2131165676;

    public static final int selector_click_green_light = 2131165677;

    public static final int selector_click_orange = 2131165678;

    public static final int selector_click_orange_oval = 2131165679;

    public static final int selector_click_purple = 2131165680;

    public static final int selector_click_red = 2131165681;

    public static final int selector_click_red_cycle = 2131165682;

    public static final int selector_click_red_edg = 2131165683;

    public static final int selector_click_red_oval = 2131165684;

    public static final int selector_click_red_oval_alpha = 2131165685;

    public static final int selector_click_red_oval_alpha_bg = 2131165686;

    public static final int selector_click_sky = 2131165687;

    public static final int selector_click_transparent_oval = 2131165688;

    public static final int selector_click_white = 2131165689;

    public static final int selector_click_white_alpha_bg = 2131165690;

    public static final int selector_click_yellow = 2131165691;

    public static final int selector_click_yellow_round = 2131165692;

    public static final int share_qq_zone = 2131165693;

    public static final int share_wx_chat = 2131165695;

    public static final int share_wx_friend = 2131165696;

    public static final int status_gray_edge_round = 2131165697;

    public static final int status_white_edge_round = 2131165698;

    /**
     * text_guide_baoming to text_guide_submit are six consecutive IDs, 2131165699 to 2131165704,
     * in name order.
     */
    public static final int text_guide_baoming = 2131165699;

    public static final int text_guide_duihuan = 2131165700;

    public static final int text_guide_lingjiang = 2131165701;

    public static final int text_guide_shouquan = 2131165702;

    public static final int text_guide_start = 2131165703;

    public static final int text_guide_submit = 2131165704;

    public static final int title_function_bg = 2131165706;

    public static final int title_list_selector = 2131165707;

    /**
     * user_null and userpic close the class at 2131165817 and 2131165818, the two highest drawable
     * IDs here and well above title_list_selector at 2131165707.
     */
    public static final int user_null = 2131165817;

    public static final int userpic = 2131165818;

    /**
     * The private constructor and the final class leave the static fields as the only way to use
     * this type, since it has no instances or subclasses.
     */
    private R$drawable() {}
}
