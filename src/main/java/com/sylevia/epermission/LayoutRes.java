/*
 * Collects the five permission dialog layouts (privacy, privacy warning, runtime warning, settings
 * and warning) as constants, each a copy of the generated R.layout value, for inflating the
 * dialogs from this package.
 */
package com.sylevia.epermission;

import com.sylevia.R;

/**
 * The permission dialogs' layouts, at their fixed numbers.
 */
public final class LayoutRes {

    public static final int pms_dialog_privacy = R.layout.pms_dialog_privacy;
    public static final int pms_dialog_privacy_warning = R.layout.pms_dialog_privacy_warning;
    public static final int pms_dialog_runtime_warning = R.layout.pms_dialog_runtime_warning;
    public static final int pms_dialog_setting = R.layout.pms_dialog_setting;
    public static final int pms_dialog_warning = R.layout.pms_dialog_warning;

    private LayoutRes() {
    }
}
