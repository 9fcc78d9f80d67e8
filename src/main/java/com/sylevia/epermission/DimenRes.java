/*
 * Exposes the permission dialog width dimension under this package's own name.
 */
package com.sylevia.epermission;

import com.sylevia.calendar.R;

/**
 * The permission dialogs' dimensions.
 */
public final class DimenRes {

    public static final int pms_dialog_width = R.dimen.pms_dialog_width;

    private DimenRes() {
    }
}
