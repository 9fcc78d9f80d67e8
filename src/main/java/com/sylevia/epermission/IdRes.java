/*
 * Mirrors the generated view ids of the permission dialog layouts as constants in this package, so
 * dialog code can look views up through one class. Each field copies the matching R$id value, and
 * the names group by prefix into close and plain buttons, forever-reject texts, privacy views and
 * warning views.
 */
package com.sylevia.epermission;

import com.sylevia.R$id;

/**
 * The view ids of the permission dialogs' layouts, at their fixed numbers.
 */
public final class IdRes {

    /**
     * Each value is read from R$id when this class initializes, so a renamed or removed layout id
     * fails to compile here rather than at lookup.
     */
    public static final int pms_close_iv = R$id.pms_close_iv;
    public static final int pms_forever_reject_content_tv = R$id.pms_forever_reject_content_tv;
    public static final int pms_forever_reject_title_tv = R$id.pms_forever_reject_title_tv;
    public static final int pms_negative_btn = R$id.pms_negative_btn;
    public static final int pms_positive_btn = R$id.pms_positive_btn;
    public static final int pms_privacy_confirm_layout = R$id.pms_privacy_confirm_layout;
    public static final int pms_privacy_content_tv = R$id.pms_privacy_content_tv;
    public static final int pms_privacy_known_btn = R$id.pms_privacy_known_btn;
    public static final int pms_privacy_warning_content_tv = R$id.pms_privacy_warning_content_tv;
    public static final int pms_privacy_warning_title_tv = R$id.pms_privacy_warning_title_tv;
    public static final int pms_runtime_warning_positive_btn = R$id.pms_runtime_warning_positive_btn;
    public static final int pms_title_tv = R$id.pms_title_tv;
    public static final int pms_warning_bg_iv = R$id.pms_warning_bg_iv;
    public static final int pms_warning_content_tv = R$id.pms_warning_content_tv;
    public static final int pms_warning_icon_iv = R$id.pms_warning_icon_iv;
    public static final int pms_warning_positive_btn = R$id.pms_warning_positive_btn;
    public static final int pms_warning_title_tv = R$id.pms_warning_title_tv;

    private IdRes() {
    }
}
