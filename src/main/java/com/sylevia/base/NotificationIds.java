/*
 * Constant view ids for notification template views and a toast text view, used in place of
 * generated resource ids.
 */
package com.sylevia.base;

// View id resources
public final class NotificationIds {

    /**
     * Each value must equal the id the resource build assigns to the view of the same name. If
     * regenerated resources shift the ids, these go stale, and lookups return null or find other
     * views.
     */
    public static final int notification_background = 2131427641;
    public static final int notification_main_column = 2131427642;
    public static final int notification_main_column_container = 2131427643;
    public static final int right_side = 2131427708;
    public static final int title = 2131427783;
    public static final int text = 2131427771;
    public static final int info = 2131427540;
    public static final int icon_group = 2131427536;
    public static final int action_container = 2131427342;
    public static final int cancel_action = 2131427385;
    public static final int right_icon = 2131427707;
    public static final int time = 2131427780;
    public static final int end_padder = 2131427464;
    /**
     * A blank final assigned in the static block is not a compile-time constant. Callers read it
     * at runtime instead of inlining it, unlike the other ids.
     */
    public static final int tv_toast;
    public static final int none = 2131427639;
    public static final int blocking = 2131427379;
    public static final int chronometer = 2131427393;
    public static final int start = 2131427760;
    public static final int line1 = 2131427582;
    public static final int line3 = 2131427583;
    public static final int text2 = 2131427772;
    public static final int media_actions = 2131427630;
    public static final int end = 2131427463;
    public static final int async = 2131427374;
    public static final int italic = 2131427545;
    public static final int forever = 2131427500;
    public static final int left = 2131427581;
    public static final int top = 2131427792;
    public static final int bottom = 2131427380;
    public static final int right = 2131427706;
    public static final int normal = 2131427640;
    public static final int tag_transition_group = 2131427768;
    public static final int tag_unhandled_key_event_manager = 2131427769;
    public static final int tag_unhandled_key_listeners = 2131427770;
    public static final int status_bar_latest_event_content = 2131427761;
    public static final int action0 = 2131427334;
    public static final int actions = 2131427352;
    public static final int action_divider = 2131427344;
    public static final int action_image = 2131427345;
    public static final int action_text = 2131427351;
    public static final int icon = 2131427534;

    static {
        tv_toast = 2131428010;
    }
}
