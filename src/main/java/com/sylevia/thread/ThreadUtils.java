/*
 * Two shared executors: a cached thread pool for background work, and a Handler on the main looper
 * for main-thread work, delayed or not. The remaining methods are aliases of execute,
 * runOnMainThread and postDelayed.
 */
package com.sylevia.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work runs on one shared pool; main-thread work is posted to the main looper.
 */
public final class ThreadUtils {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so it sets no upper bound on
     * tasks running at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Runs on the main thread after the delay in milliseconds.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even when called on the main thread, unlike runOnMainThread; a delay of 0
        // runs after the current message.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
