/*
 * Base for splash ad providers. show stores the activity as the listener, builds the event tag,
 * calls the subclass's showAd and then arms a 3500 ms main-thread timeout that sets timedOut and
 * calls onFailure("timeout"). Subclasses report through getListener and trackEvent and call
 * cancelTimeout when the ad presents or fails; after that the timeout can no longer be posted or
 * removed. release drops the listener and silences trackEvent. The nested factory picks a subclass
 * from a stored switch value or an SDK order list and starts it immediately.
 */
package com.sylevia.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.prefs.StartupConfigPrefs;
import com.sylevia.log.Logger;
import com.sylevia.startup.view.SplashActivity;
import com.sylevia.util.ActivityUtils;

import kotlin.text.StringsKt;

import java.util.List;

public abstract class SplashProvider {
    /**
     * Seconds shown on the skip countdown; the subclasses only ever replace it with a value that
     * is equal or lower.
     */
    private int          countdownSeconds = 5;
    private   SplashListener     listener;
    private   Handler          handler  = new Handler(Looper.getMainLooper());
    private   Runnable         timeoutTask;
    private   boolean          released;
    private   boolean          timedOut;
    private   String           tag;

    public static final SplashProviderFactory factory = new SplashProviderFactory();

    public SplashProvider() {
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                onFailure("timeout");
            }
        };
    }

    protected final SplashListener getListener() {
        return listener;
    }

    protected final int getCountdownSeconds() {
        return countdownSeconds;
    }

    protected final void setCountdownSeconds(int second) {
        countdownSeconds = second;
    }

    /**
     * Removes any pending timeout and nulls both handler and task, so the call is one-shot: later
     * calls, and a later show, post nothing.
     */
    protected final void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        timeoutTask = null;
        handler = null;
    }

    protected final boolean isReleased() {
        return released;
    }

    public final void release() {
        listener = null;
        released = true;
    }

    protected final boolean isTimedOut() {
        return timedOut;
    }

    protected final void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    protected final void trackEvent(String event) {
        // Events are dropped after release or when blank. Otherwise the tag is prefixed, so a hot
        // start with sdk "abc" logging "fetch" gives hot_splash_abcfetch.
        if (!released && event != null && !StringsKt.isBlank(event)) {
            Logger.log(tag + event);
        }
    }

    public final void show(SplashActivity activity, ViewGroup container,
                           View skipView, boolean hot, String sdk) {
        // The activity itself is the SplashListener, and it is set before showAd so that callbacks
        // from the load can reach it.
        listener = activity;
        tag = (hot ? "hot_" : "") + "splash_" + sdk;
        // An exception from showAd is swallowed, so the timeout below is still armed and later
        // reports failure through onFailure.
        try {
            showAd(activity, container, skipView);
        } catch (Exception e) {
        }
        // handler is already null if cancelTimeout ran synchronously inside showAd; in that case
        // no timeout is posted.
        if (handler != null) {
            handler.postDelayed(timeoutTask, 3500);
        }
        trackEvent("fetch");
    }

    protected abstract void showAd(SplashActivity activity, ViewGroup container, View skipView);

    protected abstract void onFailure(String msg);

    public static final class SplashProviderFactory {
        private SplashProviderFactory() {
        }

        /**
         * Returns null without starting anything when the activity is not alive or either view is
         * missing. Switch value 2 selects TtSplashProvider, while 1 and every other value select
         * QqSplashProvider.
         */
        public final SplashProvider create(SplashActivity activity, ViewGroup container, View skipView, boolean hot) {
            if (ActivityUtils.isAlive(activity) && container != null && skipView != null) {
                SplashProvider provider = null;
                switch (StartupConfigPrefs.INSTANCE.getAdSplashSwitch()) {
                    default:
                        provider = new QqSplashProvider();
                        provider.show(activity, container, skipView, hot, "");
                        break;
                    case 1:
                        provider = new QqSplashProvider();
                        provider.show(activity, container, skipView, hot, "");
                        break;
                    case 2:
                        provider = new TtSplashProvider();
                        provider.show(activity, container, skipView, hot, "");
                        break;
                }
                return provider;
            }
            return null;
        }

        public final SplashProvider create(List<Integer> splashSdkOrder, SplashActivity activity,
                              ViewGroup container, View skipView, boolean hot) {
            if (splashSdkOrder == null ||
                    !ActivityUtils.isAlive(activity) ||
                    container == null ||
                    skipView == null) {
                return null;
            }

            SplashProvider provider;
            // Only membership is checked, not position: any list containing 1 yields
            // QqSplashProvider, so [2, 1] still picks it, and a list with neither 1 nor 2 returns
            // null.
            if (splashSdkOrder.contains(1)) {
                provider = new QqSplashProvider();
                provider.show(activity, container, skipView, hot, "");
            } else if (splashSdkOrder.contains(2)) {
                provider = new TtSplashProvider();
                provider.show(activity, container, skipView, hot, "");
            } else {
                provider = null;
            }
            return provider;
        }
    }
}
