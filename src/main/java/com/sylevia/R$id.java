/*
 * Gives each view and tag name used by the program one fixed int id, held as a public static final
 * field that callers read directly. The class has no methods, and nothing is computed or changed
 * at run time. Every field is a constant variable, so reading one does not trigger initialization
 * of this class, and no setup step or call order is needed before an id is used. Because values
 * follow name order, inserting, removing or renaming one name shifts the value of every name
 * sorted after it.
 */
package com.sylevia;

/**
 * Holds 722 int ids, one per name, that index views and view tags. The values run from 2131427328
 * (ALT) to 2131428049 (wrap_content) with no gaps and no repeats: 2131428049 - 2131427328 + 1 =
 * 722. Each value is the first value plus the name's position in the list. The list is sorted by
 * character code, so upper-case letters come before '_', and '_' comes before lower-case letters.
 * All values are positive and nonzero, so neither 0 nor View.NO_ID (-1) equals any of them, and
 * either can stand for "no id". They are distinct compile-time constants, so they can be switch
 * case labels without duplicate-case errors. Java copies constant values into each class that uses
 * them at compile time. After any value here changes, those classes keep the old number until they
 * are recompiled. A nested class id inside a class com.sylevia.R would get this same binary name,
 * com.sylevia.R$id, so only one of the two can exist in this package. Callers refer to these as
 * R$id.NAME.
 */
public final class R$id {
    /**
     * ALT holds the lowest value, so it sits at position 0, and the offset of any other id is its
     * value minus 2131427328. The six upper-case names come first because capitals (codes 65 to
     * 90) sort below '_' and every lower-case letter. Among them, order is by code too: SHIFT
     * comes before SYM because 'H' (72) is below 'Y' (89), giving SHIFT 2131427332 and SYM
     * 2131427333.
     */
    public static final int ALT = 2131427328;
    public static final int CTRL = 2131427329;
    public static final int FUNCTION = 2131427330;
    public static final int META = 2131427331;
    public static final int SHIFT = 2131427332;
    public static final int SYM = 2131427333;
    /**
     * action0 is at position 6, since exactly six upper-case names precede it: 2131427328 + 6 =
     * 2131427334. It sorts before action_bar because '0' (48) is below '_' (95). The same rule
     * puts any name with a digit after a shared prefix ahead of the names that continue that
     * prefix with an underscore.
     */
    public static final int action0 = 2131427334;
    public static final int action_bar = 2131427335;
    public static final int action_bar_activity_content = 2131427336;
    public static final int action_bar_container = 2131427337;
    public static final int action_bar_root = 2131427338;
    public static final int action_bar_spinner = 2131427339;
    public static final int action_bar_subtitle = 2131427340;
    public static final int action_bar_title = 2131427341;
    public static final int action_container = 2131427342;
    public static final int action_context_bar = 2131427343;
    public static final int action_divider = 2131427344;
    public static final int action_image = 2131427345;
    public static final int action_menu_divider = 2131427346;
    public static final int action_menu_presenter = 2131427347;
    public static final int action_mode_bar = 2131427348;
    public static final int action_mode_bar_stub = 2131427349;
    public static final int action_mode_close_button = 2131427350;
    public static final int action_text = 2131427351;
    /**
     * actions follows every action_ name: at the sixth character, '_' (95) is below 's' (115). Its
     * value, 2131427352, is 2131427328 + 24, one more than action_text, the last action_ name. A
     * new action_ name would take a value among the action_ names, moving actions and every later
     * name up by one.
     */
    public static final int actions = 2131427352;
    public static final int activity_chooser_view_content = 2131427353;
    /**
     * ad_side_icon_view and ad_title_icon_view come before add, because at the third character '_'
     * (95) is below 'd' (100). So names that share a prefix and then an underscore do not always
     * follow the shorter name they seem to extend. The three values run 2131427354, 2131427355,
     * 2131427356.
     */
    public static final int ad_side_icon_view = 2131427354;
    public static final int ad_title_icon_view = 2131427355;
    public static final int add = 2131427356;
    /**
     * alertTitle sorts before all because at the third character 'e' (101) is below 'l' (108).
     * Capitals inside a camelCase name count by their own codes, so 'T' (84) here would sort below
     * any lower-case letter at that position. all then precedes all_festivals_list_view, because a
     * name that is a prefix of another always comes first.
     */
    public static final int alertTitle = 2131427357;
    public static final int all = 2131427358;
    public static final int all_festivals_list_view = 2131427359;
    public static final int all_festivals_loading_view = 2131427360;
    public static final int all_important_view_pager = 2131427361;
    public static final int always = 2131427362;
    public static final int appdownloader_action = 2131427363;
    public static final int appdownloader_desc = 2131427364;
    public static final int appdownloader_download_progress = 2131427365;
    public static final int appdownloader_download_size = 2131427366;
    public static final int appdownloader_download_status = 2131427367;
    public static final int appdownloader_download_success = 2131427368;
    public static final int appdownloader_download_success_size = 2131427369;
    public static final int appdownloader_download_success_status = 2131427370;
    public static final int appdownloader_download_text = 2131427371;
    public static final int appdownloader_icon = 2131427372;
    public static final int appdownloader_root = 2131427373;
    public static final int async = 2131427374;
    public static final int auto = 2131427375;
    public static final int auto_center = 2131427376;
    public static final int barrier = 2131427377;
    public static final int beginning = 2131427378;
    public static final int blocking = 2131427379;
    public static final int bottom = 2131427380;
    public static final int btn_resident_notification = 2131427381;
    public static final int btn_week_start = 2131427382;
    public static final int buttonPanel = 2131427383;
    public static final int calendar_main_dark_mask = 2131427384;
    public static final int cancel_action = 2131427385;
    public static final int card_title_view = 2131427386;
    public static final int card_tool_item_data = 2131427387;
    public static final int center = 2131427388;
    public static final int center_horizontal = 2131427389;
    public static final int center_vertical = 2131427390;
    public static final int chains = 2131427391;
    public static final int checkbox = 2131427392;
    public static final int chronometer = 2131427393;
    public static final int clip_horizontal = 2131427394;
    public static final int clip_vertical = 2131427395;
    /**
     * closeIv (2131427396) comes before collapseActionView (2131427397): at the second character
     * 'l' (108) is below 'o' (111). Capital letters later in the name play no part here, because
     * the two names already differ at the second character.
     */
    public static final int closeIv = 2131427396;
    public static final int collapseActionView = 2131427397;
    public static final int common_dream_item_textview = 2131427398;
    public static final int common_tab_title_view = 2131427399;
    public static final int container = 2131427400;
    public static final int content = 2131427401;
    public static final int contentPanel = 2131427402;
    public static final int coordinator = 2131427403;
    public static final int custom = 2131427404;
    public static final int customPanel = 2131427405;
    public static final int decor_content_parent = 2131427406;
    public static final int default_activity_button = 2131427407;
    public static final int descTv = 2131427408;
    public static final int design_bottom_sheet = 2131427409;
    public static final int design_menu_item_action_area = 2131427410;
    public static final int design_menu_item_action_area_stub = 2131427411;
    public static final int design_menu_item_text = 2131427412;
    public static final int design_navigation_view = 2131427413;
    public static final int detail = 2131427414;
    public static final int dimensions = 2131427415;
    public static final int direct = 2131427416;
    public static final int disableHome = 2131427417;
    public static final int divider = 2131427418;
    public static final int dream_category_back_to_top_view = 2131427419;
    public static final int dream_category_drop_down_list_view = 2131427420;
    public static final int dream_category_gridview = 2131427421;
    public static final int dream_category_header_grid_layout = 2131427422;
    public static final int dream_category_item_image_view = 2131427423;
    public static final int dream_category_item_text_view = 2131427424;
    public static final int dream_category_main_gridview = 2131427425;
    public static final int dream_category_main_icon = 2131427426;
    public static final int dream_category_main_more = 2131427427;
    public static final int dream_category_main_parent_layout = 2131427428;
    public static final int dream_category_main_title = 2131427429;
    public static final int dream_category_search_layout = 2131427430;
    public static final int dream_category_second_gridview = 2131427431;
    public static final int dream_category_second_title_view = 2131427432;
    public static final int dream_category_title_view = 2131427433;
    public static final int dream_detail_content = 2131427434;
    public static final int dream_detail_empty_layout = 2131427435;
    public static final int dream_detail_key = 2131427436;
    public static final int dream_detail_loading_layout = 2131427437;
    public static final int dream_detail_null_layout = 2131427438;
    public static final int dream_detail_scroll = 2131427439;
    public static final int dream_edit_clear_view = 2131427440;
    public static final int dream_home_search_history_delete = 2131427441;
    public static final int dream_home_search_history_layout = 2131427442;
    public static final int dream_home_search_history_tagview = 2131427443;
    public static final int dream_home_search_no_result_layout = 2131427444;
    public static final int dream_home_search_result_list = 2131427445;
    public static final int dream_hot_gridview = 2131427446;
    public static final int dream_list_divider = 2131427447;
    public static final int dream_list_header_textview = 2131427448;
    public static final int dream_list_item_clear_view = 2131427449;
    public static final int dream_list_item_name_view = 2131427450;
    /**
     * dream_list_textview_1 and dream_list_textview_2 differ only in their final digit, which is
     * adjacent in character order, so they hold adjacent values 2131427451 and 2131427452. Adding
     * 1 to the first gives the second. That holds only while no other name sorts between them.
     */
    public static final int dream_list_textview_1 = 2131427451;
    public static final int dream_list_textview_2 = 2131427452;
    public static final int dream_main_back_to_top_view = 2131427453;
    public static final int dream_main_content = 2131427454;
    public static final int dream_main_scroll_view = 2131427455;
    public static final int dream_main_search_layout = 2131427456;
    public static final int dream_search_cancel_view = 2131427457;
    public static final int dream_search_edit_view = 2131427458;
    public static final int dream_search_icon_view = 2131427459;
    /**
     * dream_similar_container (2131427460) precedes dream_similar_gridView (2131427461) because
     * 'c' is below 'g'. The capital 'V' in gridView does not affect the order, since the names
     * already differ before it.
     */
    public static final int dream_similar_container = 2131427460;
    public static final int dream_similar_gridView = 2131427461;
    public static final int edit_query = 2131427462;
    public static final int end = 2131427463;
    public static final int end_padder = 2131427464;
    /**
     * enterAlways is a prefix of enterAlwaysCollapsed, so it takes the lower value, 2131427465
     * against 2131427466. exitUntilCollapsed follows at 2131427467 because 'n' (110) is below 'x'
     * (120) at the second character.
     */
    public static final int enterAlways = 2131427465;
    public static final int enterAlwaysCollapsed = 2131427466;
    public static final int exitUntilCollapsed = 2131427467;
    public static final int expand_activities_button = 2131427468;
    public static final int expand_collapse = 2131427469;
    public static final int expandable_text = 2131427470;
    public static final int expanded_menu = 2131427471;
    public static final int festival_card_body_parent = 2131427472;
    public static final int festival_card_bottom_space = 2131427473;
    public static final int festival_card_detail_view = 2131427474;
    public static final int festival_card_header_extra = 2131427475;
    public static final int festival_card_header_lunar = 2131427476;
    public static final int festival_card_header_name = 2131427477;
    public static final int festival_card_header_parent = 2131427478;
    public static final int festival_card_title_view = 2131427479;
    public static final int festivals_in_day_empty_image = 2131427480;
    public static final int festivals_in_day_empty_layout = 2131427481;
    public static final int festivals_in_day_empty_text = 2131427482;
    public static final int festivals_in_day_list_view = 2131427483;
    public static final int festivals_in_day_side_bar = 2131427484;
    public static final int festivals_in_day_top_extra = 2131427485;
    public static final int festivals_in_day_top_title_back = 2131427486;
    public static final int festivals_in_day_top_title_view = 2131427487;
    /**
     * fill, fill_horizontal and fill_vertical take 2131427488 to 2131427490, while filled comes
     * after them at 2131427491. At the fifth character '_' (95) sorts below 'e' (101). So a name
     * that continues with a letter can land after a whole run of underscore variants.
     */
    public static final int fill = 2131427488;
    public static final int fill_horizontal = 2131427489;
    public static final int fill_vertical = 2131427490;
    public static final int filled = 2131427491;
    public static final int fixed = 2131427492;
    public static final int fl_container = 2131427493;
    public static final int fl_foot_loading = 2131427494;
    public static final int fl_header = 2131427495;
    public static final int fl_huangli_interpret = 2131427496;
    public static final int fl_huangli_more = 2131427497;
    public static final int fl_info_video = 2131427498;
    public static final int float_week_view = 2131427499;
    public static final int forever = 2131427500;
    public static final int ghost_view = 2131427501;
    public static final int glide_custom_view_target_tag = 2131427502;
    public static final int gone = 2131427503;
    public static final int group_divider = 2131427504;
    public static final int groups = 2131427505;
    public static final int gv_card_tool = 2131427506;
    public static final int hierarchy = 2131427507;
    public static final int home = 2131427508;
    /**
     * homeAsUp (2131427509) falls between home (2131427508) and home_activity_fragment_container
     * (2131427510). home is a prefix of both, so it comes first. Then 'A' (65) is below '_' (95),
     * so the camelCase name precedes every home_ name.
     */
    public static final int homeAsUp = 2131427509;
    public static final int home_activity_fragment_container = 2131427510;
    public static final int home_activity_tab_layout = 2131427511;
    public static final int home_tab_layout_bg = 2131427512;
    public static final int home_tab_tips_view = 2131427513;
    public static final int home_tab_view_container = 2131427514;
    public static final int huang_event_layout = 2131427515;
    public static final int huangli_ad_icon = 2131427516;
    public static final int huangli_ad_image_text = 2131427517;
    public static final int huangli_festival_view = 2131427518;
    public static final int huangli_ji_icon = 2131427519;
    public static final int huangli_time_item_chongsha_view = 2131427520;
    public static final int huangli_time_item_dash_bottom = 2131427521;
    public static final int huangli_time_item_dash_top = 2131427522;
    public static final int huangli_time_item_god_direction_view = 2131427523;
    public static final int huangli_time_item_good_view = 2131427524;
    public static final int huangli_time_item_ji_view = 2131427525;
    public static final int huangli_time_item_right_layout = 2131427526;
    public static final int huangli_time_item_section_view = 2131427527;
    public static final int huangli_time_item_time_view = 2131427528;
    public static final int huangli_time_item_yi_view = 2131427529;
    public static final int huangli_trans_divider = 2131427530;
    public static final int huangli_trans_ji_layout = 2131427531;
    public static final int huangli_trans_yi_layout = 2131427532;
    public static final int huangli_view = 2131427533;
    /**
     * icon, iconIv and icon_group hold 2131427534, 2131427535 and 2131427536. The shortest name
     * comes first. Then the capital 'I' (73) is below '_' (95). The same pair of rules applies
     * anywhere a bare name, a camelCase extension and an underscore extension of it occur
     * together.
     */
    public static final int icon = 2131427534;
    public static final int iconIv = 2131427535;
    public static final int icon_group = 2131427536;
    public static final int ifRoom = 2131427537;
    public static final int image = 2131427538;
    public static final int image_ad_iv = 2131427539;
    public static final int info = 2131427540;
    public static final int info_item = 2131427541;
    public static final int info_item_pos = 2131427542;
    public static final int invisible = 2131427543;
    public static final int isexpand = 2131427544;
    public static final int italic = 2131427545;
    public static final int item_touch_helper_previous_elevation = 2131427546;
    public static final int iv_ad_icon = 2131427547;
    public static final int iv_ad_image = 2131427548;
    public static final int iv_ad_interstitial_close = 2131427549;
    public static final int iv_ad_interstitial_image = 2131427550;
    public static final int iv_app_logo = 2131427551;
    public static final int iv_back = 2131427552;
    public static final int iv_backward = 2131427553;
    public static final int iv_bottom_logo = 2131427554;
    public static final int iv_close = 2131427555;
    public static final int iv_forward = 2131427556;
    public static final int iv_has_upgrade = 2131427557;
    public static final int iv_header_rotate = 2131427558;
    public static final int iv_icon = 2131427559;
    public static final int iv_info_ad_icon = 2131427560;
    public static final int iv_info_ad_image = 2131427561;
    /**
     * iv_info_ad_image, iv_info_ad_image2 and iv_info_ad_image3 are consecutive: 2131427561,
     * 2131427562, 2131427563. The unsuffixed name comes first because it is a prefix of the
     * others. The ad_ run then ends before iv_info_delete, because 'a' is below 'd'.
     */
    public static final int iv_info_ad_image2 = 2131427562;
    public static final int iv_info_ad_image3 = 2131427563;
    public static final int iv_info_delete = 2131427564;
    public static final int iv_info_image = 2131427565;
    /**
     * iv_info_image, iv_info_image2 and iv_info_image3 (2131427565 to 2131427567) mirror the ad_
     * run above with the same spacing of one. An offset computed within one run, such as image3
     * minus image = 2, holds in the other only while both runs keep their present names.
     */
    public static final int iv_info_image2 = 2131427566;
    public static final int iv_info_image3 = 2131427567;
    public static final int iv_menu = 2131427568;
    public static final int iv_query_lucky_day = 2131427569;
    public static final int iv_tab_icon = 2131427570;
    public static final int iv_title_back = 2131427571;
    public static final int iv_title_back_today = 2131427572;
    public static final int iv_title_date = 2131427573;
    public static final int iv_version_arrow = 2131427574;
    public static final int labeled = 2131427575;
    public static final int largeLabel = 2131427576;
    public static final int layout_container = 2131427577;
    public static final int layout_pull_down = 2131427578;
    public static final int layout_tab = 2131427579;
    public static final int layout_title_bar = 2131427580;
    public static final int left = 2131427581;
    /**
     * line1 and line3 hold adjacent values, 2131427582 and 2131427583. The digit in a name
     * therefore says nothing about the distance between values. Only position in the sorted list
     * counts.
     */
    public static final int line1 = 2131427582;
    public static final int line3 = 2131427583;
    public static final int linear = 2131427584;
    /**
     * listMode (2131427585), list_item (2131427586) and listview (2131427587) share the prefix
     * list. They then split by code: 'M' (77) is below '_' (95), which is below 'v' (118).
     */
    public static final int listMode = 2131427585;
    public static final int list_item = 2131427586;
    public static final int listview = 2131427587;
    public static final int ll_chongsha = 2131427588;
    public static final int ll_close = 2131427589;
    public static final int ll_foot_loading_pb = 2131427590;
    public static final int ll_huangdao = 2131427591;
    public static final int ll_huangli_detail_more = 2131427592;
    public static final int ll_info_ad_desc = 2131427593;
    public static final int ll_info_images = 2131427594;
    public static final int ll_load_fail = 2131427595;
    public static final int ll_loading = 2131427596;
    public static final int ll_menu_about = 2131427597;
    public static final int ll_menu_setting = 2131427598;
    public static final int ll_pengzu = 2131427599;
    public static final int ll_share_dream = 2131427600;
    public static final int ll_shichen_yiji = 2131427601;
    public static final int ll_taishen = 2131427602;
    public static final int ll_title_bar = 2131427603;
    public static final int ll_title_date = 2131427604;
    public static final int ll_wuxing = 2131427605;
    public static final int ll_xingxiu = 2131427606;
    public static final int lucky_day_title_appropriate = 2131427607;
    public static final int lucky_day_title_taboo = 2131427608;
    public static final int lucky_inquiry_building_gridview = 2131427609;
    public static final int lucky_inquiry_business_gridview = 2131427610;
    public static final int lucky_inquiry_container = 2131427611;
    public static final int lucky_inquiry_current_month_match = 2131427612;
    /**
     * lucky_inquiry_date through lucky_inquiry_date3 run 2131427613 to 2131427616 in step with
     * their suffixes. lucky_inquiry_days_away follows at 2131427617 because "date" and "days"
     * split at 't' (116) below 'y' (121). So date + 2 = 2131427615 = lucky_inquiry_date2, for as
     * long as no name sorts inside the run.
     */
    public static final int lucky_inquiry_date = 2131427613;
    public static final int lucky_inquiry_date1 = 2131427614;
    public static final int lucky_inquiry_date2 = 2131427615;
    public static final int lucky_inquiry_date3 = 2131427616;
    public static final int lucky_inquiry_days_away = 2131427617;
    public static final int lucky_inquiry_empty = 2131427618;
    public static final int lucky_inquiry_empty_icon = 2131427619;
    public static final int lucky_inquiry_empty_text = 2131427620;
    public static final int lucky_inquiry_hot_gridview = 2131427621;
    public static final int lucky_inquiry_item = 2131427622;
    public static final int lucky_inquiry_life_gridview = 2131427623;
    public static final int lucky_inquiry_listview = 2131427624;
    public static final int lucky_inquiry_sacrifice_gridview = 2131427625;
    public static final int lucky_inquiry_title = 2131427626;
    public static final int lucky_inquiry_title_container = 2131427627;
    public static final int lv_hour_yiji = 2131427628;
    public static final int masked = 2131427629;
    public static final int media_actions = 2131427630;
    public static final int message = 2131427631;
    public static final int middle = 2131427632;
    public static final int mini = 2131427633;
    public static final int mtrl_child_content_container = 2131427634;
    public static final int mtrl_internal_children_alpha_tag = 2131427635;
    public static final int multiply = 2131427636;
    public static final int navigation_header_container = 2131427637;
    public static final int never = 2131427638;
    public static final int none = 2131427639;
    public static final int normal = 2131427640;
    public static final int notification_background = 2131427641;
    public static final int notification_main_column = 2131427642;
    public static final int notification_main_column_container = 2131427643;
    public static final int one_festival_detail_empty_image = 2131427644;
    public static final int one_festival_detail_empty_layout = 2131427645;
    public static final int one_festival_detail_empty_text = 2131427646;
    public static final int one_festival_detail_list_view = 2131427647;
    public static final int one_festival_detail_top_title_back = 2131427648;
    public static final int one_festival_detail_top_title_view = 2131427649;
    public static final int outline = 2131427650;
    public static final int packed = 2131427651;
    public static final int parallax = 2131427652;
    public static final int parent = 2131427653;
    public static final int parentPanel = 2131427654;
    public static final int parent_matrix = 2131427655;
    public static final int pb_foot_loading = 2131427656;
    public static final int pb_header_loading = 2131427657;
    public static final int percent = 2131427658;
    public static final int pin = 2131427659;
    public static final int pms_close_iv = 2131427660;
    public static final int pms_forever_reject_content_tv = 2131427661;
    public static final int pms_forever_reject_title_tv = 2131427662;
    public static final int pms_negative_btn = 2131427663;
    public static final int pms_positive_btn = 2131427664;
    public static final int pms_privacy_confirm_layout = 2131427665;
    public static final int pms_privacy_content_tv = 2131427666;
    public static final int pms_privacy_known_btn = 2131427667;
    public static final int pms_privacy_warning_content_tv = 2131427668;
    public static final int pms_privacy_warning_title_tv = 2131427669;
    public static final int pms_runtime_warning_positive_btn = 2131427670;
    public static final int pms_title_tv = 2131427671;
    public static final int pms_warning_bg_iv = 2131427672;
    public static final int pms_warning_content_tv = 2131427673;
    public static final int pms_warning_icon_iv = 2131427674;
    public static final int pms_warning_positive_btn = 2131427675;
    public static final int pms_warning_title_tv = 2131427676;
    public static final int popup_button_cancel = 2131427677;
    public static final int popup_button_close = 2131427678;
    public static final int popup_button_confirm = 2131427679;
    public static final int popup_button_divider = 2131427680;
    public static final int popup_content_layout = 2131427681;
    public static final int popup_content_message_content = 2131427682;
    /**
     * The wheel names fall in day, month, year order (2131427683, 2131427684, 2131427685). Here
     * alphabetical order happens to match the order of the words themselves; sorting is by
     * character only.
     */
    public static final int popup_content_wheel_day = 2131427683;
    public static final int popup_content_wheel_month = 2131427684;
    public static final int popup_content_wheel_year = 2131427685;
    public static final int popup_divider_2 = 2131427686;
    public static final int popup_every_year = 2131427687;
    public static final int popup_every_year_tag = 2131427688;
    public static final int popup_every_year_text = 2131427689;
    public static final int popup_lunar_info_text = 2131427690;
    public static final int popup_tab_selector = 2131427691;
    public static final int popup_title_layout = 2131427692;
    public static final int popup_title_text = 2131427693;
    public static final int posBtn = 2131427694;
    public static final int progress_bar = 2131427695;
    public static final int progress_circular = 2131427696;
    public static final int progress_horizontal = 2131427697;
    public static final int radio = 2131427698;
    public static final int resident_notification_bg_view = 2131427699;
    public static final int resident_notification_close_view = 2131427700;
    public static final int resident_notification_guide_view = 2131427701;
    public static final int resident_notification_ji_view = 2131427702;
    public static final int resident_notification_lunar_time = 2131427703;
    public static final int resident_notification_solar_time = 2131427704;
    public static final int resident_notification_yi_view = 2131427705;
    public static final int right = 2131427706;
    public static final int right_icon = 2131427707;
    public static final int right_side = 2131427708;
    public static final int rl_app_version = 2131427709;
    public static final int rl_disclaimer = 2131427710;
    public static final int rl_privacy_policy = 2131427711;
    public static final int rl_user_agreement = 2131427712;
    public static final int rv_card_image = 2131427713;
    public static final int rv_card_list = 2131427714;
    public static final int rv_info_list = 2131427715;
    public static final int save_image_matrix = 2131427716;
    public static final int save_non_transition_alpha = 2131427717;
    public static final int save_scale_type = 2131427718;
    public static final int screen = 2131427719;
    public static final int scroll = 2131427720;
    /**
     * scrollIndicatorDown and scrollIndicatorUp (2131427721, 2131427722) come before scrollView
     * (2131427723), since 'I' (73) is below 'V' (86). scrollView precedes scrollable (2131427724)
     * because every capital sorts below every lower-case letter.
     */
    public static final int scrollIndicatorDown = 2131427721;
    public static final int scrollIndicatorUp = 2131427722;
    public static final int scrollView = 2131427723;
    public static final int scrollable = 2131427724;
    public static final int search_badge = 2131427725;
    public static final int search_bar = 2131427726;
    public static final int search_button = 2131427727;
    public static final int search_close_btn = 2131427728;
    public static final int search_edit_frame = 2131427729;
    public static final int search_go_btn = 2131427730;
    public static final int search_mag_icon = 2131427731;
    public static final int search_plate = 2131427732;
    public static final int search_src_text = 2131427733;
    public static final int search_voice_btn = 2131427734;
    public static final int select_dialog_listview = 2131427735;
    public static final int selected = 2131427736;
    public static final int shortcut = 2131427737;
    public static final int showCustom = 2131427738;
    public static final int showHome = 2131427739;
    public static final int showTitle = 2131427740;
    public static final int side_nav_bar = 2131427741;
    public static final int silimar_dream = 2131427742;
    public static final int silimar_dream_hline = 2131427743;
    public static final int silimar_dream_vline = 2131427744;
    public static final int smallLabel = 2131427745;
    public static final int smart = 2131427746;
    public static final int snackbar_action = 2131427747;
    public static final int snackbar_text = 2131427748;
    public static final int snap = 2131427749;
    public static final int snapMargins = 2131427750;
    public static final int space_shichen_bottom = 2131427751;
    public static final int spacer = 2131427752;
    public static final int split_action_bar = 2131427753;
    /**
     * spread is a prefix of spread_inside, so it holds 2131427754 and spread_inside holds
     * 2131427755. The src_ names that follow (atop, in, over, 2131427756 to 2131427758) sort by
     * their first differing letters 'a', 'i' and 'o'.
     */
    public static final int spread = 2131427754;
    public static final int spread_inside = 2131427755;
    public static final int src_atop = 2131427756;
    public static final int src_in = 2131427757;
    public static final int src_over = 2131427758;
    public static final int standard = 2131427759;
    public static final int start = 2131427760;
    public static final int status_bar_latest_event_content = 2131427761;
    public static final int statusbarutil_fake_status_bar_view = 2131427762;
    public static final int statusbarutil_translucent_view = 2131427763;
    public static final int stretch = 2131427764;
    public static final int submenuarrow = 2131427765;
    public static final int submit_area = 2131427766;
    public static final int tabMode = 2131427767;
    /**
     * tag_transition_group precedes the two tag_unhandled_key_ names because 't' is below 'u'.
     * Between those two, event_manager (2131427769) comes before listeners (2131427770) since 'e'
     * is below 'l'. All three are consecutive from 2131427768.
     */
    public static final int tag_transition_group = 2131427768;
    public static final int tag_unhandled_key_event_manager = 2131427769;
    public static final int tag_unhandled_key_listeners = 2131427770;
    /**
     * text (2131427771) is followed by text2, then textSpacerNoButtons, textSpacerNoTitle and
     * textStart, then text_input_password_toggle (2131427776), then textinput_counter
     * (2131427777). The order follows '2' (50) < 'S' (83) < '_' (95) < 'i' (105). Within the
     * Spacer names, 'p' (112) sorts below 't' (116), which places textStart after them.
     */
    public static final int text = 2131427771;
    public static final int text2 = 2131427772;
    public static final int textSpacerNoButtons = 2131427773;
    public static final int textSpacerNoTitle = 2131427774;
    public static final int textStart = 2131427775;
    public static final int text_input_password_toggle = 2131427776;
    public static final int textinput_counter = 2131427777;
    public static final int textinput_error = 2131427778;
    public static final int textinput_helper_text = 2131427779;
    public static final int time = 2131427780;
    public static final int tiny_number_picker_input = 2131427781;
    public static final int tipsLayout = 2131427782;
    public static final int title = 2131427783;
    /**
     * titleDividerNoCustom (2131427784) and titleTv (2131427785) come before title_back
     * (2131427786). 'D' (68) and 'T' (84) are both below '_' (95). The bare title, a prefix of all
     * three, takes 2131427783.
     */
    public static final int titleDividerNoCustom = 2131427784;
    public static final int titleTv = 2131427785;
    public static final int title_back = 2131427786;
    public static final int title_date_text_view = 2131427787;
    public static final int title_inquiry_key = 2131427788;
    public static final int title_main = 2131427789;
    public static final int title_template = 2131427790;
    public static final int title_text_view = 2131427791;
    public static final int top = 2131427792;
    public static final int topPanel = 2131427793;
    public static final int touch_outside = 2131427794;
    public static final int transition_current_scene = 2131427795;
    public static final int transition_layout_save = 2131427796;
    public static final int transition_position = 2131427797;
    public static final int transition_scene_layoutid_cache = 2131427798;
    public static final int transition_transform = 2131427799;
    /**
     * tt_ad_logo opens the tt_ names at position 472: 2131427800 - 2131427328 = 472. The run ends
     * at tt_video_traffic_tip_tv, 2131427940, so it holds 2131427940 - 2131427800 + 1 = 141
     * consecutive ids. A value v belongs to this run exactly when 2131427800 <= v <= 2131427940
     * under the present list.
     */
    public static final int tt_ad_logo = 2131427800;
    public static final int tt_backup_draw_bg = 2131427801;
    public static final int tt_battery_time_layout = 2131427802;
    public static final int tt_browser_download_btn = 2131427803;
    public static final int tt_browser_download_btn_stub = 2131427804;
    public static final int tt_browser_progress = 2131427805;
    public static final int tt_browser_titlebar_dark_view_stub = 2131427806;
    public static final int tt_browser_titlebar_view_stub = 2131427807;
    public static final int tt_browser_webview = 2131427808;
    public static final int tt_browser_webview_loading = 2131427809;
    public static final int tt_bu_close = 2131427810;
    public static final int tt_bu_desc = 2131427811;
    public static final int tt_bu_download = 2131427812;
    public static final int tt_bu_icon = 2131427813;
    public static final int tt_bu_img = 2131427814;
    /**
     * tt_bu_img (2131427814) precedes tt_bu_img_1 through tt_bu_img_3 (2131427815 to 2131427817).
     * Those in turn precede tt_bu_img_container and tt_bu_img_content, because the digits 49 to 51
     * are below 'c' (99). container sorts before content at "conta" against "conte".
     */
    public static final int tt_bu_img_1 = 2131427815;
    public static final int tt_bu_img_2 = 2131427816;
    public static final int tt_bu_img_3 = 2131427817;
    public static final int tt_bu_img_container = 2131427818;
    public static final int tt_bu_img_content = 2131427819;
    public static final int tt_bu_name = 2131427820;
    public static final int tt_bu_score = 2131427821;
    public static final int tt_bu_score_bar = 2131427822;
    public static final int tt_bu_title = 2131427823;
    public static final int tt_bu_video_container = 2131427824;
    public static final int tt_bu_video_container_inner = 2131427825;
    public static final int tt_bu_video_icon = 2131427826;
    public static final int tt_bu_video_name1 = 2131427827;
    public static final int tt_bu_video_name2 = 2131427828;
    public static final int tt_bu_video_score = 2131427829;
    public static final int tt_bu_video_score_bar = 2131427830;
    public static final int tt_click_lower_non_content_layout = 2131427831;
    public static final int tt_click_upper_non_content_layout = 2131427832;
    public static final int tt_column_line = 2131427833;
    public static final int tt_comment_backup = 2131427834;
    public static final int tt_comment_vertical = 2131427835;
    public static final int tt_dislike_header_back = 2131427836;
    public static final int tt_dislike_header_tv = 2131427837;
    public static final int tt_dislike_line1 = 2131427838;
    public static final int tt_dislike_title_content = 2131427839;
    public static final int tt_filer_words_lv = 2131427840;
    public static final int tt_filer_words_lv_second = 2131427841;
    public static final int tt_image = 2131427842;
    public static final int tt_insert_ad_img = 2131427843;
    public static final int tt_insert_ad_logo = 2131427844;
    public static final int tt_insert_ad_text = 2131427845;
    public static final int tt_insert_dislike_icon_img = 2131427846;
    public static final int tt_insert_express_ad_fl = 2131427847;
    public static final int tt_install_btn_no = 2131427848;
    public static final int tt_install_btn_yes = 2131427849;
    public static final int tt_install_content = 2131427850;
    public static final int tt_install_title = 2131427851;
    public static final int tt_item_arrow = 2131427852;
    public static final int tt_item_tv = 2131427853;
    public static final int tt_message = 2131427854;
    public static final int tt_native_video_container = 2131427855;
    public static final int tt_native_video_frame = 2131427856;
    public static final int tt_native_video_img_cover = 2131427857;
    /**
     * tt_native_video_img_cover_viewStub (2131427858) sits right after tt_native_video_img_cover,
     * the prefix it extends. Both come before tt_native_video_img_id (2131427859) because 'c' is
     * below 'i'.
     */
    public static final int tt_native_video_img_cover_viewStub = 2131427858;
    public static final int tt_native_video_img_id = 2131427859;
    public static final int tt_native_video_layout = 2131427860;
    public static final int tt_native_video_play = 2131427861;
    public static final int tt_native_video_titlebar = 2131427862;
    public static final int tt_negtive = 2131427863;
    public static final int tt_playable_ad_close = 2131427864;
    public static final int tt_playable_ad_close_layout = 2131427865;
    public static final int tt_playable_loading = 2131427866;
    public static final int tt_playable_pb_view = 2131427867;
    public static final int tt_playable_play = 2131427868;
    public static final int tt_playable_progress_tip = 2131427869;
    public static final int tt_positive = 2131427870;
    public static final int tt_rb_score = 2131427871;
    public static final int tt_rb_score_backup = 2131427872;
    public static final int tt_reward_ad_appname = 2131427873;
    public static final int tt_reward_ad_appname_backup = 2131427874;
    public static final int tt_reward_ad_download = 2131427875;
    /**
     * tt_reward_ad_download (2131427875) is followed by download_backup (2131427876) and then
     * download_layout (2131427877), since 'b' sorts below 'l'. Each _backup name lands right after
     * its base name here only because no other name sorts between them.
     */
    public static final int tt_reward_ad_download_backup = 2131427876;
    public static final int tt_reward_ad_download_layout = 2131427877;
    public static final int tt_reward_ad_icon = 2131427878;
    public static final int tt_reward_ad_icon_backup = 2131427879;
    public static final int tt_reward_browser_webview = 2131427880;
    public static final int tt_reward_full_endcard_backup = 2131427881;
    public static final int tt_reward_playable_loading = 2131427882;
    public static final int tt_reward_root = 2131427883;
    public static final int tt_rl_download = 2131427884;
    public static final int tt_root_view = 2131427885;
    public static final int tt_splash_ad_gif = 2131427886;
    public static final int tt_splash_express_container = 2131427887;
    public static final int tt_splash_skip_btn = 2131427888;
    public static final int tt_splash_video_ad_mute = 2131427889;
    public static final int tt_splash_video_container = 2131427890;
    public static final int tt_title = 2131427891;
    public static final int tt_titlebar_back = 2131427892;
    public static final int tt_titlebar_close = 2131427893;
    public static final int tt_titlebar_title = 2131427894;
    public static final int tt_top_countdown = 2131427895;
    public static final int tt_top_dislike = 2131427896;
    public static final int tt_top_layout_proxy = 2131427897;
    public static final int tt_top_mute = 2131427898;
    public static final int tt_top_skip = 2131427899;
    public static final int tt_video_ad_bottom_layout = 2131427900;
    public static final int tt_video_ad_button = 2131427901;
    public static final int tt_video_ad_button_draw = 2131427902;
    public static final int tt_video_ad_close = 2131427903;
    public static final int tt_video_ad_close_layout = 2131427904;
    public static final int tt_video_ad_cover = 2131427905;
    public static final int tt_video_ad_cover_center_layout = 2131427906;
    public static final int tt_video_ad_cover_center_layout_draw = 2131427907;
    /**
     * tt_video_ad_covers (2131427908) comes after tt_video_ad_cover_center_layout_draw
     * (2131427907), not directly after tt_video_ad_cover (2131427905). At the character following
     * "cover", '_' (95) is below 's' (115), so all the cover_ names sit between the two.
     */
    public static final int tt_video_ad_covers = 2131427908;
    public static final int tt_video_ad_finish_cover_image = 2131427909;
    public static final int tt_video_ad_full_screen = 2131427910;
    public static final int tt_video_ad_logo_image = 2131427911;
    public static final int tt_video_ad_name = 2131427912;
    public static final int tt_video_ad_replay = 2131427913;
    public static final int tt_video_back = 2131427914;
    public static final int tt_video_btn_ad_image_tv = 2131427915;
    public static final int tt_video_close = 2131427916;
    public static final int tt_video_current_time = 2131427917;
    public static final int tt_video_draw_layout_viewStub = 2131427918;
    public static final int tt_video_fullscreen_back = 2131427919;
    public static final int tt_video_loading_cover_image = 2131427920;
    public static final int tt_video_loading_progress = 2131427921;
    public static final int tt_video_loading_retry = 2131427922;
    public static final int tt_video_loading_retry_layout = 2131427923;
    public static final int tt_video_play = 2131427924;
    public static final int tt_video_progress = 2131427925;
    public static final int tt_video_retry = 2131427926;
    public static final int tt_video_retry_des = 2131427927;
    public static final int tt_video_reward_bar = 2131427928;
    public static final int tt_video_reward_container = 2131427929;
    public static final int tt_video_seekbar = 2131427930;
    public static final int tt_video_time_left_time = 2131427931;
    public static final int tt_video_time_play = 2131427932;
    public static final int tt_video_title = 2131427933;
    public static final int tt_video_top_layout = 2131427934;
    public static final int tt_video_top_title = 2131427935;
    public static final int tt_video_traffic_continue_play_btn = 2131427936;
    public static final int tt_video_traffic_continue_play_tv = 2131427937;
    public static final int tt_video_traffic_tip_layout = 2131427938;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131427939;
    public static final int tt_video_traffic_tip_tv = 2131427940;
    /**
     * tv_ad_desc opens the tv_ names at position 613: 2131427941 - 2131427328. The run ends at
     * tv_yi, 2131428026, so it holds 2131428026 - 2131427941 + 1 = 86 ids. It follows the tt_ run
     * with no gap, because 't' (116) is below 'v' (118) at the second character.
     */
    public static final int tv_ad_desc = 2131427941;
    public static final int tv_ad_title = 2131427942;
    public static final int tv_app_version_name = 2131427943;
    public static final int tv_caishen = 2131427944;
    public static final int tv_caishen_title = 2131427945;
    public static final int tv_cancel_download = 2131427946;
    public static final int tv_card_title = 2131427947;
    public static final int tv_chongsha = 2131427948;
    public static final int tv_chongsha_title = 2131427949;
    public static final int tv_confirm_download = 2131427950;
    public static final int tv_corner_mark = 2131427951;
    public static final int tv_download_finish = 2131427952;
    public static final int tv_festival = 2131427953;
    public static final int tv_foot_loading_retry = 2131427954;
    public static final int tv_fushen = 2131427955;
    public static final int tv_fushen_title = 2131427956;
    public static final int tv_header_text = 2131427957;
    public static final int tv_hint = 2131427958;
    public static final int tv_huangdao = 2131427959;
    public static final int tv_huangdao_title = 2131427960;
    public static final int tv_huangli_desc = 2131427961;
    public static final int tv_huangli_ji = 2131427962;
    public static final int tv_huangli_title = 2131427963;
    public static final int tv_huangli_yi = 2131427964;
    public static final int tv_ignore_this_version = 2131427965;
    public static final int tv_info_ad_desc = 2131427966;
    public static final int tv_info_ad_title = 2131427967;
    public static final int tv_info_comment = 2131427968;
    public static final int tv_info_from = 2131427969;
    public static final int tv_info_time = 2131427970;
    public static final int tv_info_title = 2131427971;
    public static final int tv_info_video_duration = 2131427972;
    public static final int tv_ji = 2131427973;
    public static final int tv_left_days = 2131427974;
    public static final int tv_loaded_fail = 2131427975;
    public static final int tv_lunar = 2131427976;
    public static final int tv_lunar_extra = 2131427977;
    public static final int tv_new_version = 2131427978;
    public static final int tv_no_upgrade = 2131427979;
    public static final int tv_pengzu = 2131427980;
    public static final int tv_pengzu_title = 2131427981;
    public static final int tv_query_lucky_day = 2131427982;
    public static final int tv_resident_notification_desc = 2131427983;
    public static final int tv_retry = 2131427984;
    public static final int tv_shengmen = 2131427985;
    public static final int tv_shengmen_title = 2131427986;
    public static final int tv_shichen = 2131427987;
    /**
     * Suffixes sort by character, not by number, so tv_shichen_yiji10 and tv_shichen_yiji11 come
     * right after tv_shichen_yiji1. Worked: yiji0 is 2131427988 (position 660), and yiji0 + 2 =
     * 2131427990 is tv_shichen_yiji10, not tv_shichen_yiji2, which is yiji0 + 4. Code that steps
     * through these twelve ids by adding an index to yiji0 must map indexes by this order.
     */
    public static final int tv_shichen_yiji0 = 2131427988;
    public static final int tv_shichen_yiji1 = 2131427989;
    public static final int tv_shichen_yiji10 = 2131427990;
    public static final int tv_shichen_yiji11 = 2131427991;
    public static final int tv_shichen_yiji2 = 2131427992;
    public static final int tv_shichen_yiji3 = 2131427993;
    public static final int tv_shichen_yiji4 = 2131427994;
    public static final int tv_shichen_yiji5 = 2131427995;
    public static final int tv_shichen_yiji6 = 2131427996;
    public static final int tv_shichen_yiji7 = 2131427997;
    public static final int tv_shichen_yiji8 = 2131427998;
    public static final int tv_shichen_yiji9 = 2131427999;
    /**
     * tv_shichen_yiji_title (2131428000) follows tv_shichen_yiji9 (2131427999) because '_' (95) is
     * above every digit (48 to 57). So the twelve yiji ids 2131427988 to 2131427999 form one
     * unbroken block with the title just past its end.
     */
    public static final int tv_shichen_yiji_title = 2131428000;
    public static final int tv_skip = 2131428001;
    public static final int tv_slogan = 2131428002;
    public static final int tv_tab_title = 2131428003;
    public static final int tv_tag_item_contain = 2131428004;
    public static final int tv_tag_item_delete = 2131428005;
    public static final int tv_taishen = 2131428006;
    public static final int tv_taishen_title = 2131428007;
    public static final int tv_title = 2131428008;
    public static final int tv_title_date = 2131428009;
    public static final int tv_toast = 2131428010;
    public static final int tv_top_huangli = 2131428011;
    public static final int tv_top_lunar = 2131428012;
    /**
     * tv_trans_content1 and tv_trans_content2 (2131428013, 2131428014) both precede
     * tv_trans_title1 and tv_trans_title2 (2131428015, 2131428016). The names are grouped by the
     * word after trans_, not by their trailing digit. So content1 + 2 gives title1.
     */
    public static final int tv_trans_content1 = 2131428013;
    public static final int tv_trans_content2 = 2131428014;
    public static final int tv_trans_title1 = 2131428015;
    public static final int tv_trans_title2 = 2131428016;
    public static final int tv_upgrade_confirm = 2131428017;
    public static final int tv_version_log = 2131428018;
    public static final int tv_week_start_desc = 2131428019;
    public static final int tv_wuxing = 2131428020;
    public static final int tv_wuxing_title = 2131428021;
    public static final int tv_xingxiu = 2131428022;
    public static final int tv_xingxiu_title = 2131428023;
    public static final int tv_xishen = 2131428024;
    public static final int tv_xishen_title = 2131428025;
    public static final int tv_yi = 2131428026;
    /**
     * The nine twenty_four_st_ names take 2131428027 to 2131428035 (2131428035 - 2131428027 + 1 =
     * 9). The item_ names come first, then list_view, then sticky_header_text_view, because 'i' <
     * 'l' < 's'.
     */
    public static final int twenty_four_st_item_date = 2131428027;
    public static final int twenty_four_st_item_header_parent = 2131428028;
    public static final int twenty_four_st_item_header_text_view = 2131428029;
    public static final int twenty_four_st_item_left_date = 2131428030;
    public static final int twenty_four_st_item_lunar_date = 2131428031;
    public static final int twenty_four_st_item_solar_term_name = 2131428032;
    public static final int twenty_four_st_item_week = 2131428033;
    public static final int twenty_four_st_list_view = 2131428034;
    public static final int twenty_four_st_sticky_header_text_view = 2131428035;
    public static final int uniform = 2131428036;
    public static final int unlabeled = 2131428037;
    public static final int up = 2131428038;
    public static final int useLogo = 2131428039;
    public static final int view_error = 2131428040;
    public static final int view_loading = 2131428041;
    public static final int view_offset_helper = 2131428042;
    public static final int viewpager = 2131428043;
    public static final int visible = 2131428044;
    public static final int web_view = 2131428045;
    public static final int week_header_view = 2131428046;
    public static final int withText = 2131428047;
    public static final int wrap = 2131428048;
    /**
     * wrap_content is at the last position, 721, one above wrap, which is its prefix. The largest
     * value leaves 2147483647 - 2131428049 = 16055598 below Integer.MAX_VALUE. So consecutive ids
     * added past this point remain positive ints for that many more names.
     */
    public static final int wrap_content = 2131428049;
}
