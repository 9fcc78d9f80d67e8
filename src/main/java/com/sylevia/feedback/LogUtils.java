/*
 * Forwards messages to android.util.Log at error or info level, but only when AppInfo reports
 * debug mode; otherwise they are dropped.
 */
package com.sylevia.feedback;

import android.util.Log;

import com.sylevia.base.AppInfo;

public class LogUtils {

    public static void logError(String tag, String msg) {
        if (AppInfo.isDebugMode()) {
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (AppInfo.isDebugMode()) {
            Log.i(tag, msg);
        }
    }

}
