/*
 * Holds int identifiers as public static final fields, grouped by name prefix, for other classes
 * to read by name. There are two kinds of constant. The ep_ fields and the four fields after them
 * are blank finals that get their values only in the static initializer. The abc_ fields and the
 * others carry their values in the declaration. The class has no methods and no state beyond these
 * constants, so no call order applies.
 */
package com.sylevia.epermission;

/**
 * The class is final, so it cannot be subclassed. No constructor is declared, so the implicit
 * public one still allows new ResourceIds(), but such an object carries nothing because every
 * field is static.
 */
public final class ResourceIds {

    /**
     * These are blank finals, set in the static block instead of in the declaration, so Java does
     * not treat them as compile-time constants. Callers read them at run time instead of copying
     * the number into their own class files, and they cannot be used as case labels in a switch.
     * Each must be assigned exactly once in the static block, or the class will not compile.
     */
    public static final int ep_camera_pms_name;
    public static final int ep_camera_pms_setting_desc1;
    public static final int ep_camera_pms_setting_desc2;
    public static final int ep_camera_pms_setting_title1;
    public static final int ep_camera_pms_setting_title2;
    public static final int ep_audio_pms_name;
    public static final int ep_audio_pms_setting_desc1;
    public static final int ep_audio_pms_setting_desc2;
    public static final int ep_audio_pms_setting_title1;
    public static final int ep_audio_pms_setting_title2;
    public static final int ep_storage_pms_name;
    public static final int ep_storage_pms_setting_decs1;
    public static final int ep_storage_pms_setting_decs2;
    public static final int ep_storage_pms_setting_title1;
    public static final int ep_storage_pms_setting_title2;
    public static final int ep_loctation_pms_setting_desc1;
    public static final int ep_loctation_pms_setting_desc2;
    public static final int ep_loctation_pms_setting_title1;
    public static final int ep_loctation_pms_setting_title2;
    public static final int ep_default_pms_setting_desc1;
    public static final int ep_default_pms_setting_desc2;
    public static final int ep_default_pms_setting_title1;
    public static final int ep_default_pms_name;
    public static final int ep_default_pms_setting_title2;
    public static final int ep_default_pms_warning_desc1;
    public static final int ep_default_pms_desc_name;
    public static final int ep_location_pm_warning_desc2;
    public static final int ep_location_pm_warning_desc1;
    public static final int ep_location_pm_name;
    public static final int ep_location_pm_desc_name;
    public static final int ep_audio_pms_warning_desc2;
    public static final int ep_audio_pms_warning_desc1;
    public static final int ep_audio_pms_desc_name;
    public static final int ep_device_pms_setting_desc1;
    public static final int ep_device_pms_setting_desc2;
    public static final int ep_device_pms_setting_title1;
    public static final int ep_device_pms_setting_title2;
    public static final int ep_device_pms_warning_desc1;
    public static final int ep_device_pms_warning_desc2;
    public static final int ep_device_pms_name;
    public static final int ep_device_pms_desc_name;
    public static final int ep_storage_pms_warning_desc2;
    public static final int ep_storage_pms_warning_desc1;
    public static final int ep_storage_pms_desc_name;
    public static final int ep_pms_desc_title;
    public static final int ep_camera_pms_warning_desc2;
    public static final int ep_camera_pms_warning_desc1;
    public static final int ep_camera_pms_desc_name;

    /**
     * Four more blank finals outside the ep_ prefix, also given their values at the end of the
     * static block.
     */
    public static final int go_setting_right_now;
    public static final int pms_privacy_warning_content;
    public static final int pms_privacy_content;
    public static final int pms_go_setting;

    /**
     * Initialized in the declaration, so these are compile-time constants. The compiler copies
     * each number into any class that reads it, so a changed value reaches those classes only once
     * they are recompiled. The 39 abc_ fields fill the unbroken run 2132017152 to 2132017190 with
     * no value used twice, although they are not declared in numeric order.
     */
    public final static int abc_search_hint = 2132017182;
    public final static int abc_menu_sym_shortcut_label = 2132017180;
    public final static int abc_menu_shift_shortcut_label = 2132017178;
    public final static int abc_menu_space_shortcut_label = 2132017179;
    public final static int abc_menu_meta_shortcut_label = 2132017177;
    public final static int abc_menu_function_shortcut_label = 2132017176;
    public final static int abc_menu_enter_shortcut_label = 2132017175;
    public final static int abc_menu_delete_shortcut_label = 2132017174;
    public final static int abc_menu_ctrl_shortcut_label = 2132017173;
    public final static int abc_menu_alt_shortcut_label = 2132017172;
    public final static int abc_capital_off = 2132017158;
    public final static int abc_capital_on = 2132017159;
    public final static int abc_font_family_display_2_material = 2132017165;
    public final static int abc_font_family_display_1_material = 2132017164;
    public final static int abc_font_family_body_2_material = 2132017161;
    public final static int abc_font_family_body_1_material = 2132017160;
    public final static int abc_font_family_menu_material = 2132017169;
    public final static int abc_font_family_subhead_material = 2132017170;
    public final static int abc_font_family_title_material = 2132017171;
    public final static int abc_font_family_caption_material = 2132017163;
    public final static int abc_font_family_button_material = 2132017162;
    public final static int abc_font_family_headline_material = 2132017168;
    public final static int abc_font_family_display_4_material = 2132017167;
    public final static int abc_font_family_display_3_material = 2132017166;
    public final static int abc_prepend_shortcut_label = 2132017181;
    public final static int abc_toolbar_collapse_description = 2132017190;
    public final static int abc_searchview_description_submit = 2132017186;
    public final static int abc_searchview_description_voice = 2132017187;
    public final static int abc_searchview_description_clear = 2132017183;
    public final static int abc_searchview_description_query = 2132017184;
    public final static int abc_searchview_description_search = 2132017185;
    public final static int abc_activitychooserview_choose_application = 2132017157;
    public final static int abc_shareactionprovider_share_with_application = 2132017189;
    public final static int abc_shareactionprovider_share_with = 2132017188;
    public final static int abc_activity_chooser_view_see_all = 2132017156;
    public final static int abc_action_bar_home_description = 2132017152;
    public final static int abc_action_bar_up_description = 2132017153;
    public final static int abc_action_menu_overflow_description = 2132017154;
    public final static int abc_action_mode_done = 2132017155;
    /**
     * search_menu_title and the three pms_privacy_ fields below sit outside the abc_ run. The
     * pms_privacy_ values, together with pms_privacy_warning_content, pms_privacy_content and
     * pms_go_setting from the static block, fill 2132017383 to 2132017388 with no repeats.
     */
    public final static int search_menu_title = 2132017401;
    public final static int pms_privacy_negative = 2132017386;
    public final static int pms_privacy_positive = 2132017387;
    public final static int pms_privacy_known = 2132017385;
    public final static int status_bar_notification_info_overflow = 2132017411;


    static {
        // Runs once when the class is initialized, before any blank final can be read from
        // outside. The 48 ep_ values form the unbroken run 2132017261 to 2132017308 with no
        // repeats, and entries sharing a prefix take neighbouring values. For example, the camera
        // entries run from 2132017269 (desc_name) to 2132017276 (warning_desc2).
        ep_camera_pms_name = 2132017270;

        ep_camera_pms_setting_desc1 = 2132017271;

        ep_camera_pms_setting_desc2 = 2132017272;

        ep_camera_pms_setting_title1 = 2132017273;

        ep_camera_pms_setting_title2 = 2132017274;

        ep_audio_pms_name = 2132017262;

        ep_audio_pms_setting_desc1 = 2132017263;

        ep_audio_pms_setting_desc2 = 2132017264;

        ep_audio_pms_setting_title1 = 2132017265;

        ep_audio_pms_setting_title2 = 2132017266;

        ep_storage_pms_name = 2132017302;

        ep_storage_pms_setting_decs1 = 2132017303;

        ep_storage_pms_setting_decs2 = 2132017304;

        ep_storage_pms_setting_title1 = 2132017305;

        ep_storage_pms_setting_title2 = 2132017306;

        ep_loctation_pms_setting_desc1 = 2132017296;

        ep_loctation_pms_setting_desc2 = 2132017297;

        ep_loctation_pms_setting_title1 = 2132017298;

        ep_loctation_pms_setting_title2 = 2132017299;

        ep_default_pms_setting_desc1 = 2132017279;

        ep_default_pms_setting_desc2 = 2132017280;

        ep_default_pms_setting_title1 = 2132017281;

        // ep_default_pms_name is assigned out of line with its neighbours, but it still takes
        // 2132017278, between desc_name at 2132017277 and setting_desc1 at 2132017279. The order
        // of assignment here does not change any value.
        ep_default_pms_name = 2132017278;

        ep_default_pms_setting_title2 = 2132017282;

        ep_default_pms_warning_desc1 = 2132017283;

        ep_default_pms_desc_name = 2132017277;

        ep_location_pm_warning_desc2 = 2132017295;

        ep_location_pm_warning_desc1 = 2132017294;

        ep_location_pm_name = 2132017293;

        ep_location_pm_desc_name = 2132017292;

        ep_audio_pms_warning_desc2 = 2132017268;

        ep_audio_pms_warning_desc1 = 2132017267;

        ep_audio_pms_desc_name = 2132017261;

        ep_device_pms_setting_desc1 = 2132017286;

        ep_device_pms_setting_desc2 = 2132017287;

        ep_device_pms_setting_title1 = 2132017288;

        ep_device_pms_setting_title2 = 2132017289;

        ep_device_pms_warning_desc1 = 2132017290;

        ep_device_pms_warning_desc2 = 2132017291;

        ep_device_pms_name = 2132017285;

        ep_device_pms_desc_name = 2132017284;

        ep_storage_pms_warning_desc2 = 2132017308;

        ep_storage_pms_warning_desc1 = 2132017307;

        ep_storage_pms_desc_name = 2132017301;

        // ep_pms_desc_title has no per-kind prefix and takes 2132017300, the value between the
        // loctation entries and the storage entries.
        ep_pms_desc_title = 2132017300;

        ep_camera_pms_warning_desc2 = 2132017276;

        ep_camera_pms_warning_desc1 = 2132017275;

        ep_camera_pms_desc_name = 2132017269;

        // The four non-ep_ blank finals close the block. Dropping any one of them stops
        // compilation, because a blank static final must be definitely assigned by the end of
        // static initialization.
        go_setting_right_now = 2132017323;

        pms_privacy_warning_content = 2132017388;

        pms_privacy_content = 2132017384;

        pms_go_setting = 2132017383;
    }

}
