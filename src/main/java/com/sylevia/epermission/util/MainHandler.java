/*
 * Posts, delays and cancels Runnables on one Handler bound to the main looper, so code on any
 * thread can hand work to the UI thread. Null runnables are ignored rather than passed on.
 */
package com.sylevia.epermission.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private final static Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
