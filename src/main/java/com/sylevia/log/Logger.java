/*
 * Static entry points that forward to Analytics.INSTANCE: reset reads the device identifiers,
 * initialises Analytics and then runs SdkCleaner, while attach goes to onResume, initialize to
 * onPause, log to onEvent and logError to reportException.
 */
package com.sylevia.log;

import android.content.Context;

import com.sylevia.device.DeviceInfo;
import com.sylevia.feedback.Analytics;

/**
 * 应该包含所有分析用的
 */
public class Logger {
    public static void reset() {
        DeviceInfo.getUuid();
        DeviceInfo.getOriginalChannel();

        Analytics.INSTANCE.init("");
        SdkCleaner.INSTANCE.clean();
    }

    public static void attach(Context context) {
        Analytics.INSTANCE.onResume(context);
    }

    public static void initialize(Context context) {
        Analytics.INSTANCE.onPause(context);
    }

    public static void log(String s) {
        Analytics.INSTANCE.onEvent(s);
    }

    public static void logError(Throwable throwable) {
        Analytics.INSTANCE.reportException(throwable);
    }
}
