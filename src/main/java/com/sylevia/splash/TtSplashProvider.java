/*
 * Loads a splash ad through TTAdNative and shows its view in the container, driving the skip
 * countdown with its own CountDownTimer instead of the library's. showAd sizes the slot from the
 * screen and hands the result to TtSplashLoadListener. On success that listener cancels the base
 * timeout, mounts the view, wires the skip view and this provider as the interaction listener, and
 * starts the timer. Skip taps, timer finish and library time-over all end in onDismissed and
 * cancel the timer, while load errors and timeouts report fallback type 2.
 */
package com.sylevia.splash;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sylevia.startup.view.SplashActivity;
import com.sylevia.util.ActivityUtils;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

public final class TtSplashProvider extends SplashProvider implements TTSplashAd.AdInteractionListener {
    /**
     * Created on the first successful load and started again if it is still set when another load
     * succeeds; cancelTimer clears it.
     */
    private CountDownTimer timer;

    @Override
    protected void showAd(final SplashActivity activity, final ViewGroup container,
                          final View skipView) {
        float width = DisplayUtils.pxToDp(DisplayUtils.getScreenWidth());
        // Height is the screen height in dp minus 105 dp; width is the full screen width in dp.
        float height = DisplayUtils.pxToDp(DisplayUtils.getScreenHeight()) - 105;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(width, height)
                .build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(activity);
        // The third argument is a 3000 ms load timeout. A late result still reaches
        // onSplashAdLoad, which checks the base timeout flag before showing anything.
        adNative.loadSplashAd(slot, new TtSplashLoadListener(this, activity, container, skipView),
                3000);
    }

    @Override
    protected void onFailure(String msg) {
        // Reached from library errors, library timeouts, a null ad or dead activity on load, and
        // the base 3500 ms timeout.
        cancelTimeout();
        if (getListener() != null) {
            getListener().onFallback(2);
        }
        trackEvent(msg);
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (getListener() != null) {
            getListener().onAdClicked();
        }
        trackEvent("click");
    }

    @Override
    public void onAdShow(View view, int type) {
        if (getListener() != null) {
            getListener().onExposed();
        }
        trackEvent("exposure");
    }

    @Override
    public void onAdSkip() {
        if (getListener() != null) {
            getListener().onDismissed();
        }
        // Stopping the countdown on skip prevents onFinish from calling onAdTimeOver later and
        // dismissing a second time.
        cancelTimer();
        trackEvent("skip");
    }

    @Override
    public void onAdTimeOver() {
        if (getListener() != null) {
            getListener().onDismissed();
        }
        cancelTimer();
        trackEvent("close");
    }

    /**
     * Works when no timer exists; in that case it only leaves the field null.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Keeps the activity and views so the asynchronous load result can mount the ad, and calls
     * back into the provider directly.
     */
    private final class TtSplashLoadListener implements TTAdNative.SplashAdListener {
        private final TtSplashProvider provider;
        private final SplashActivity   activity;
        private final ViewGroup        container;
        private final View             skipView;

        TtSplashLoadListener(TtSplashProvider provider, SplashActivity activity,
                             ViewGroup container, View skipView) {
            this.provider = provider;
            this.activity = activity;
            this.container = container;
            this.skipView = skipView;
        }

        @Override
        public void onError(int i, String s) {
            provider.onFailure("fail");
        }

        @Override
        public void onTimeout() {
            provider.onFailure("timeout");
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            // Success is tracked before any check, so a null ad logs success followed by fail.
            provider.trackEvent("success");
            // A null ad, or an activity that is no longer alive, takes the fallback path instead
            // of being shown.
            if (ad == null || !ActivityUtils.isAlive(activity)) {
                provider.onFailure("fail");
                return;
            }

            // The 3500 ms timeout is stopped before the check: if it had already fired, or release
            // was called, the ad is not shown.
            provider.cancelTimeout();
            if (provider.isTimedOut() || provider.isReleased()) {
                return;
            }

            container.removeAllViews();
            container.addView(ad.getSplashView());
            // the SDK's own countdown is replaced by our timer
            ad.setNotAllowSdkCountdown();
            // A tap on the skip view goes through ClickListenerWrapper to SkipClickListener, which
            // calls onAdSkip on the provider.
            skipView.setOnClickListener(new ClickListenerWrapper(new SkipClickListener(this)));

            ad.setSplashInteractionListener(provider);
            // The duration comes from the current countdownSeconds, 5 by default, which gives a
            // 5000 ms timer ticking every 500 ms.
            if (provider.timer == null) {
                provider.timer =
                        new TtCountdownTimer(provider.getCountdownSeconds() * 1000L, 500L, this);
            }
            if (provider.timer != null) {
                provider.timer.start();
            }

            if (provider.getListener() != null) {
                provider.getListener().onPresent();
            }
            provider.trackEvent("present");
        }


        private final class SkipClickListener implements ClickCallback {
            private final TtSplashLoadListener listener;

            SkipClickListener(TtSplashLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                listener.provider.onAdSkip();
            }
        }

        private final class TtCountdownTimer extends CountDownTimer {
            private final TtSplashLoadListener loadListener;

            TtCountdownTimer(long millisInFuture, long countDownInterval, TtSplashLoadListener listener) {
                super(millisInFuture, countDownInterval);
                loadListener = listener;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished <= 0) {
                    return;
                }
                // Rounds up, so 4600 ms left gives 5. Because ticks come every 500 ms and the <=
                // check lets an equal value through, onCountdown can receive the same second
                // twice.
                int second = (int) Math.ceil(millisUntilFinished / 1000.0);
                if (second <= loadListener.provider.getCountdownSeconds()) {
                    loadListener.provider.setCountdownSeconds(second);
                    if (loadListener.provider.getListener() != null) {
                        loadListener.provider.getListener().onCountdown(second);
                    }
                }
            }

            @Override
            public void onFinish() {
                // The timer ending is handled like the library's own time-over: dismiss, cancel
                // the timer, and track close.
                loadListener.provider.onAdTimeOver();
            }
        }
    }
}
