/*
 * Gives a fixed answer: isSpecialEnvironment ignores its context and always returns false.
 */
package com.sylevia.permission.util;

import android.content.Context;

/**
 * Whether the app runs where the privacy agreement must not be asked. The app names no such
 * environment, so none is special.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    public static boolean isSpecialEnvironment(Context context) {
        return false;
    }
}
