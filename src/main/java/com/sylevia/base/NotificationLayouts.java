/*
 * Layout resource id constants for notification templates and a toast view.
 */
package com.sylevia.base;

// Layout resources
@SuppressWarnings("unused")
public final class NotificationLayouts {

    /**
     * Each value must equal the build-assigned id of the same-named layout, or inflating it fails
     * or loads another layout.
     */
    public static final int notification_template_big_media = 2131820655;
    public static final int notification_template_big_media_custom = 2131820656;
    public static final int notification_template_big_media_narrow = 2131820657;
    public static final int notification_template_big_media_narrow_custom = 2131820658;
    public static final int notification_template_custom_big = 2131820659;
    public static final int notification_template_icon_group = 2131820660;
    public static final int notification_template_lines_media = 2131820661;
    public static final int notification_template_media = 2131820662;
    public static final int notification_template_media_custom = 2131820663;
    public static final int notification_template_part_chronometer = 2131820664;
    public static final int notification_template_part_time = 2131820665;
    public static final int notification_action = 2131820650;
    public static final int notification_action_tombstone = 2131820651;
    public static final int notification_media_action = 2131820652;
    public static final int notification_media_cancel_action = 2131820653;
    /**
     * Assigned in the static block, so it is read at runtime rather than inlined into callers.
     */
    public static final int view_toast;

    static {
        view_toast = 2131820747;
    }
}
