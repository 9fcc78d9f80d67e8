/*
 * Reports whether an Activity exists and is neither finishing nor destroyed.
 */
package com.sylevia.util;

import android.app.Activity;

public final class ActivityUtils {
    public static final boolean isAlive(Activity receiver) {
        return !(receiver == null || receiver.isFinishing()) && !receiver.isDestroyed();
    }
}
