/*
 * Application entry point. The base class first records the context and app info. Then this class
 * sets up permissions, push, the ad SDK, lunar and dream data, background database loading and
 * notification receivers, and registers the activity tracker. Both setup steps return early when
 * StartupGate reports disabled, so the tracker is then not registered either. The foreground flag
 * is set here and is read and cleared by ActivityTracker on the first resume.
 */
package com.sylevia.app;

import android.content.Context;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sylevia.base.AppInfo;
import com.sylevia.base.BaseApplication;
import com.sylevia.crypto.SdkVersion;
import com.sylevia.database.CalendarDbUtils;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.lunar.LunarUtil;
import com.sylevia.app.AppInitHelper;
import com.sylevia.log.Logger;
import com.sylevia.notification.NotificationReceiver;
import com.sylevia.notification.resident.AlertReceiver;
import com.sylevia.permission.ui.PermissionManager;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.pushcenter.PushManager;
import com.sylevia.util.StartupGate;
import com.sylevia.thread.ThreadUtils;

public class CalendarApplication extends BaseApplication {
    /**
     * True from process start until ActivityTracker lets the first resume through; it is what lets
     * that resume pass the tracker's early return.
     */
    private static boolean sIsInForeground = false;
    private static boolean skipSplash = false;

    public static void setInForeground(final boolean isForeground) {
        sIsInForeground = isForeground;
    }

    public static void setSkipSplash(final boolean skipSplash) {
        CalendarApplication.skipSplash = skipSplash;
    }

    private void initAdSdk() {
        // Any Throwable from the ad SDK is swallowed so app startup continues.
        try {
            //初始化头条广告
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId("")
                    .appName("瑞历万年历日历")
                    .debug(false)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(false)
                    .directDownloadNetworkType(4, 5)
                    .useTextureView(false)
                    .supportMultiProcess(false)
                    .build();
            TTAdSdk.init(this, config);
        } catch (Throwable e) {
            // Ignore
        }
    }

    private void initModules() {
        if (!StartupGate.isEnabled()) {
            return;
        }
        Logger.reset();
        PermissionManager.INSTANCE.init(this);
        PushManager.init(this);
        initAdSdk();
    }

    public static boolean isSkipSplash() {
        return skipSplash;
    }

    public static boolean isInForeground() {
        return sIsInForeground;
    }

    /**
     * 注册通知广播
     */
    private void registerNotificationReceivers() {
        // Receivers are registered in code only from Oreo on, where manifest-declared receivers no
        // longer get most implicit broadcasts.
        if (SdkVersion.atLeastOreo) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_cancel_resident_notification_roy92_calendar");
            filter.addAction("action_open_app_roy92_calendar");
            filter.addAction("action_notification_click_roy92_calendar");
            filter.addAction("action_notification_delete_roy92_calendar");
            filter.addAction("action_open_app_oppo_roy92_calendar");
            registerReceiver(new NotificationReceiver(), filter);

            IntentFilter filterResident = new IntentFilter();
            filterResident.addAction("com.sylevia.EVENT_RESIDENT_APP");
            registerReceiver(new AlertReceiver(), filterResident);
        }
    }

    @Override
    protected void initAppInfo() {
        AppInfo.init(
                "com.sylevia.calendar",
                1,
                "1.0",
                false,
                false,
                "瑞历万年历日历");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base attach, which already set the shared application and app info,
        // so secondary dex classes load before onCreate.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Reset on each process start so the first resume is treated as coming to foreground.
        sIsInForeground = true;
        skipSplash = false;
        initModules();
        initDataAndReceivers();
        onPostInit();
    }

    private void initDatabase(final boolean isVersionChanged) {
        // Runs on a background thread, so the data loads below may finish after onCreate returns.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                CalendarDbUtils.resetAll();
                AlmanacDao.loadHuangli();

                /* 初始化周公解梦周公解梦数据库*/
                DreamDbManager.ensureDatabase();

                // Festival version markers are cleared only when the app version changed.
                if (!isVersionChanged) {
                    return;
                }
                FestivalManager.clearUpdateVersion();
                FestivalManager.clearAllVersion();
                FestivalDetailManager.clearDetailVersion();
            }
        });
    }

    private void initDataAndReceivers() {
        if (!StartupGate.isEnabled()) {
            return;
        }
        // Read before markAppVersionCurrent is called and passed into initDatabase, so the
        // background task sees the state from before this launch's update.
        boolean isAppVersionChanged = AppRecordPrefs.INSTANCE.isAppVersionChanged();
        LunarUtil.init();
        DreamDbManager.upgradeIfNeeded();
        AppInitHelper.init();
        initDatabase(isAppVersionChanged);
        AppRecordPrefs.INSTANCE.markAppVersionCurrent();

        // Registered only after the gate check, so with the gate off there is no lifecycle
        // tracking and no ANR watchdog.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        registerNotificationReceivers();
    }

    private void onPostInit() {
    }
}
