/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: an ad service, so it loads no
 * content and no ads. Called members only.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/** A splash ad: answers "no ad" on the main thread. */
public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /**
     * Shows nothing in the container; GDT's SplashAD loads an ad into it.
     */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "no ad"));
            }
        });
    }
}
