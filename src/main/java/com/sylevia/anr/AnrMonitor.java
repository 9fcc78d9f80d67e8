/*
 * Runs a watchdog thread that posts a reset task to the main looper and then sleeps for the
 * timeout. If the main thread has not run that task by the time it wakes, it logs an AnrException.
 * It logs once per stall; the reset task clears both the wait counter and the reported flag, which
 * re-arms reporting after the main thread catches up.
 */
package com.sylevia.anr;

import android.os.Handler;
import android.os.Looper;

import com.sylevia.log.Logger;

/**
 * Monitors ANR for the main thread — flags when the main thread does not
 * respond within {@link #timeoutMs} milliseconds.
 */
public class AnrMonitor extends Thread {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared between the watchdog and the main thread; zero means the last posted reset has run.
     */
    private volatile long waitedMs = 0;
    private volatile boolean anrReported = false;
    private volatile boolean stopped = false;
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            waitedMs = 0;
            anrReported = false;
        }
    };
    private final int timeoutMs;

    public AnrMonitor() {
        this(4000);
    }

    public AnrMonitor(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void run() {
        setName("ANR-Monitor");
        final long sleepTime = timeoutMs;
        while (!stopped) {
            // With the 4000 ms default, waitedMs goes from 0 to 4000 and a reset is posted. If the
            // main thread runs it during the sleep, waitedMs is 0 again and nothing is logged. If
            // the main thread stays blocked, one report is logged. The next pass then adds another
            // 4000 without posting, because a reset is still queued.
            boolean needReset = (waitedMs == 0);
            waitedMs += sleepTime;
            if (needReset) {
                mainHandler.post(resetRunnable);
            }
            try {
                Thread.sleep(sleepTime);
            } catch (Throwable e) {
                // An interrupt ends the watchdog loop.
                break;
            }

            if (waitedMs != 0) {
                if (!anrReported) {
                    AnrException e = AnrException.createForegroundException();
                    Logger.logError(e);
                    anrReported = true;
                }
            }
        }
    }

    public void stopMonitor() {
        // The loop sees this only after its current sleep ends, so the thread can live up to one
        // more timeout.
        stopped = true;
    }
}
