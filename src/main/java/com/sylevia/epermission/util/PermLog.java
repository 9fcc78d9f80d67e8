/*
 * Routes messages to logcat under one changeable tag, behind a switch that is off by default.
 */
package com.sylevia.epermission.util;

import android.util.Log;

public class PermLog {
    public static String tag = "EPermission";
    public static boolean enabled = false;

    public static int debug(String log) {
        if (enabled && log != null) {
            return Log.d(tag, log);
        }
        // -1 marks a message that was not written, unlike the byte count Log returns.
        return -1;
    }

    public static int error(String log) {
        if (enabled && log != null) {
            return Log.e(tag, log);
        }
        return -1;
    }

    public static int info(String log) {
        if (enabled && log != null) {
            return Log.i(tag, log);
        }
        return -1;
    }

    public static int warn(String log) {
        if (enabled && log != null) {
            return Log.w(tag, log);
        }
        return -1;
    }
}
