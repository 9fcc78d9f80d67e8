/*
 * Adapts a SplashAD load to the SplashProvider contract. showAd clears the container and starts a
 * fetch with this object as the SplashADListener, and each library callback becomes a
 * SplashListener call plus a tracked event. Both failure and a present cancel the base-class
 * timeout, and failures report fallback type 1. Because the base timeout also calls onFailure, a
 * present that arrives after the timeout has fired is ignored.
 */
package com.sylevia.splash;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sylevia.startup.view.SplashActivity;

public final class QqSplashProvider extends SplashProvider implements SplashADListener {
    @Override
    protected void showAd(SplashActivity activity, ViewGroup container, View skipView) {
        container.removeAllViews();
        // Drops any click handler left on the skip view before passing the view to SplashAD.
        skipView.setOnClickListener(null);
        // The last argument is 3000 ms, below the 3500 ms fallback timer that show posts after
        // this method returns.
        SplashAD ad = new SplashAD(activity, skipView, "", "", this, 3000);
        ad.fetchAndShowIn(container);
    }

    @Override
    protected void onFailure(String msg) {
        cancelTimeout();
        if (getListener() != null) {
            getListener().onFallback(1);
        }
        trackEvent(msg);
    }

    @Override
    public void onADDismissed() {
        if (getListener() != null) {
            getListener().onDismissed();
        }
        trackEvent("close");
    }

    @Override
    public void onNoAD(AdError error) {
        onFailure("fail");
    }

    @Override
    public void onADPresent() {
        cancelTimeout();
        // cancelTimeout has already run at this point; if the timeout fired first, the fallback
        // was already reported, so no present is sent.
        if (isTimedOut()) {
            return;
        }
        if (getListener() != null) {
            getListener().onPresent();
        }
        trackEvent("present");
    }

    @Override
    public void onADClicked() {
        if (getListener() != null) {
            getListener().onAdClicked();
        }
        trackEvent("click");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (millisUntilFinished <= 0) {
            return;
        }
        // Rounds up to whole seconds, so 2300 ms left gives 3. The check below keeps the reported
        // value from rising above the base value, which starts at 5.
        int second = (int) Math.ceil(millisUntilFinished / 1000.0);
        if (second <= getCountdownSeconds()) {
            setCountdownSeconds(second);
            if (getListener() != null) {
                getListener().onCountdown(second);
            }
        }
    }

    @Override
    public void onADExposure() {
        if (getListener() != null) {
            getListener().onExposed();
        }
        trackEvent("exposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        trackEvent("success");
    }
}
