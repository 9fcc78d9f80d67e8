/*
 * A Glide listener that runs once an interstitial ad image has loaded. If AppRecordPrefs still
 * allows the ad, it shows the ad through AdShowTask after the ad's delay, counted from the
 * activity's start time.
 */
package com.sylevia.home.home.view;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylevia.http.entity.StartupConfig;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util.ActivityUtils;

class AdImageListener implements RequestListener<Drawable> {

    final HomeActivity activity;
    final StartupConfig.AdInterstitial interstitial;

    AdImageListener(HomeActivity activity, StartupConfig.AdInterstitial interstitial) {
        this.activity = activity;
        this.interstitial = interstitial;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (!ActivityUtils.isAlive(activity)) {
            return false;
        }
        boolean canShow = AppRecordPrefs.INSTANCE.canShowAdInterstitial(interstitial.getId(),
                interstitial.getShowCount(), interstitial.getNotShowStartupCount());
        if (canShow) {
            // Works out the delay left since the activity started. With a 3000 ms delay and the
            // image ready 1200 ms after start, the dialog waits 1800 ms. An image ready after 4000
            // ms gives -1000, which is clamped to 0.
            long duration = interstitial.getDelayTime() - (System.currentTimeMillis() - activity.startTime);
            if (duration < 0) {
                duration = 0;
            }
            ThreadUtils.runOnUiDelayed(new AdShowTask(this), duration);
        }
        // Returning false lets Glide carry on with its normal handling of the result.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
