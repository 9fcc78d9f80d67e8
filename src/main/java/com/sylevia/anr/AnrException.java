/*
 * Builds a Throwable for logging a suspected foreground ANR. It copies the main thread's current
 * stack and puts a synthetic first frame in front of it. That frame carries the top activity name
 * and the seconds elapsed since the app's first activity was created.
 */
package com.sylevia.anr;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sylevia.app.ActivityTracker;

class AnrException extends Throwable {

    private AnrException(String message) {
        super(message);
    }

    static AnrException createForegroundException() {
        StackTraceElement[] stackTrace = new StackTraceElement[0];
        // Any failure while reading the main thread's stack is swallowed, so building the report
        // does not throw out of the watchdog.
        try {
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] originStack = mainThread.getStackTrace();
            // One extra slot at index 0 holds the synthetic frame, and the real frames are copied
            // in shifted up by one.
            stackTrace = new StackTraceElement[originStack == null ? 1 : originStack.length + 1];
            stackTrace[0] = buildTopActivityElement();
            if (originStack != null && originStack.length > 0) {
                System.arraycopy(originStack, 0, stackTrace, 1, originStack.length);
            }
        } catch (Throwable t) {
        }

        AnrException anrException = new AnrException("Foreground ANR maybe occurred");
        anrException.setStackTrace(stackTrace);
        return anrException;
    }

    private static StackTraceElement buildTopActivityElement() {
        String topActivity = ActivityTracker.getInstance().getTopActivityName();
        if (TextUtils.isEmpty(topActivity)) {
            topActivity = "null";
        }
        String msg = "TopActivity: " + topActivity + ", ElapsedTime: " + getElapsedSeconds() + "s ";
        // The message sits in the declaring-class slot so it prints first on its trace line; -1 is
        // the line number.
        return new StackTraceElement(msg, "", "", -1);
    }

    private static long getElapsedSeconds() {
        long startRealtime = ActivityTracker.getInstance().getStartRealtime();
        // Integer division truncates: a start at 10,000 ms and now at 75,500 ms give 65 seconds.
        return (SystemClock.elapsedRealtime() - startRealtime) / 1000;
    }
}
