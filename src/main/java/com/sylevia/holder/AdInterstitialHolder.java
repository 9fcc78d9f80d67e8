/*
 * Wraps one StartupConfig.AdInterstitial that is set in the constructor and read back only through
 * getAd.
 */
package com.sylevia.holder;

import com.sylevia.http.entity.StartupConfig;

public final class AdInterstitialHolder {
    private StartupConfig.AdInterstitial ad;

    public AdInterstitialHolder(StartupConfig.AdInterstitial ad) {
        this.ad = ad;
    }

    public final StartupConfig.AdInterstitial getAd() {
        return this.ad;
    }
}
