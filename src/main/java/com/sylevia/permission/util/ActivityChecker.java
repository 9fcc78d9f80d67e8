/*
 * Inverts ActivityUtils.isAlive, so callers can ask before showing a dialog whether the activity
 * is unusable.
 */
package com.sylevia.permission.util;

import android.support.v4.app.FragmentActivity;

import com.sylevia.util.ActivityUtils;

/**
 * Whether an activity can no longer show a dialog (missing, finishing or destroyed).
 */
public final class ActivityChecker {

    private ActivityChecker() {
    }

    public static boolean isUnavailable(FragmentActivity activity) {
        return !ActivityUtils.isAlive(activity);
    }
}
