/*
 * Stand-in for the Pangle (bytedance) ad SDK, which no registry serves: an ad service, so it loads
 * no ads. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** Loads ads: a splash request answers "no ad" on the main thread. */
public class TTAdNative {
    /** The SDK's "no ad to show" error code. */
    public static final int NO_AD = 20001;

    /**
     * Ignores the slot and timeout and requests nothing; Pangle fetches an ad.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
