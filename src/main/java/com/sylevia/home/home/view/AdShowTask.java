/*
 * Runs later on the UI thread and shows the interstitial dialog, but skips it if the activity is
 * no longer alive by then.
 */
package com.sylevia.home.home.view;

import com.sylevia.util.ActivityUtils;

class AdShowTask implements Runnable {

    final AdImageListener listener;

    AdShowTask(AdImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!ActivityUtils.isAlive(listener.activity)) {
            return;
        }
        AdInterstitialDialog.Companion.show(listener.activity, listener.interstitial);
    }
}
