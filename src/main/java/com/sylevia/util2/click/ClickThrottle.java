/*
 * Counts elapsed time since boot, which changes to the wall clock cannot move, and keeps one
 * static timestamp shared by all callers.
 */
package com.sylevia.util2.click;

import android.os.SystemClock;

/**
 * One throttle for the whole app: a click within 800 ms of the last accepted one is dropped,
 * the same span that ClickListenerWrapper uses.
 */
public final class ClickThrottle {
    private static long lastClickTime = 0;

    private ClickThrottle() {
    }

    /**
     * True when this click comes too soon after the last accepted one; otherwise the click is
     * accepted and the timer starts again.
     */
    public static synchronized boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click has been accepted yet. For example, after a click accepted at 10000 ms,
        // a call at 10800 is dropped and one at 10801 passes.
        if (lastClickTime != 0 && now - lastClickTime <= 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
