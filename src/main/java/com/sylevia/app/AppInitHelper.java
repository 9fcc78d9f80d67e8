/*
 * Sends the start-up config request once per process, and when the server answers successfully
 * applies the config on the callback. The switches are saved to StartupConfigPrefs, the first
 * interstitial ad is posted as a sticky EventBus event, and the config's dream section is passed
 * to the dream database's update check. init and ensureInit share the static initialized flag, so
 * only the first call of either one sends the request.
 */
package com.sylevia.app;

import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.holder.AdInterstitialHolder;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.StartupConfig;
import com.sylevia.prefs.StartupConfigPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The start-up work that needs the server, done once a process: fetch the start-up config, store
 * its switches, hand Home the interstitial ad (a sticky event it waits for) and update the dream
 * database when the server has a newer one.
 */
public final class AppInitHelper {

    /**
     * Guarded by the class lock through init. It is set before the request goes out, so a failed
     * or unanswered request is not sent again in this process.
     */
    private static boolean initialized;

    private AppInitHelper() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // enqueue returns at once, and the answer arrives later on the callback, so init does not
        // wait for the config.
        ApiClient.HttpClientHolder.getInstance().getStartupConfig().enqueue(new ResponseCallback<Response<StartupConfig>>() {
            @Override
            public void onSuccess(Call<Response<StartupConfig>> call, Response<StartupConfig> response) {
                if (HttpClientProvider.isSuccessful(response)) {
                    apply(response.getData());
                }
            }

            @Override
            public void onFailure(Call<Response<StartupConfig>> call, Throwable t) {
            }
        });
    }

    /** For entry points that may run before the Application's start-up (e.g. a push receiver). */
    public static void ensureInit() {
        init();
    }

    static void apply(StartupConfig config) {
        StartupConfigPrefs.INSTANCE.saveStartupConfig(config);
        // Only the first ad of the list is posted. postSticky keeps the event, so a subscriber
        // that registers after this call still receives it.
        if (config.getAdInterstitial() != null && config.getAdInterstitial().isValid()) {
            List<StartupConfig.AdInterstitial> ads = config.getAdInterstitial().getData();
            if (ads != null && !ads.isEmpty()) {
                EventBus.getDefault().postSticky(new AdInterstitialHolder(ads.get(0)));
            }
        }
        DreamDbManager.checkServerUpdate(config.getDreamDB());
    }
}
