/*
 * Gives tests three ways to wait on the app's work while pumping the main looper. onWorker runs a
 * task on a single shared background thread and returns its result; until polls a condition up to
 * a ten-second deadline; settle idles for a fixed twenty rounds of about 10 ms whatever is
 * pending.
 */
package com.sylevia.support;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Waiting in Robolectric tests for what the app does on its workers, its loopback requests and
 * its main looper.
 */
public final class Await {

    /**
     * One thread shared by all tests, so submitted work runs one task at a time in order.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private Await() {
    }

    /** Runs work off the main thread (Room refuses the main thread) and returns its result. */
    public static <T> T onWorker(Callable<T> work) throws Exception {
        Future<T> future = WORKER.submit(work);
        // The main looper keeps being idled while the task runs, so a task that posts to the main
        // thread and waits for it can finish.
        while (!future.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // The task is already done, so the timeout never waits. A task that threw has its failure
        // rethrown wrapped in an ExecutionException.
        return future.get(1, TimeUnit.SECONDS);
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Gives the main looper and the workers a moment to finish what was started. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
