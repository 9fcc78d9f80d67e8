/*
 * Follows every activity's lifecycle to count created and visible activities. It records the app
 * start time and top activity name that ANR reports read, and it starts or stops the ANR watchdog
 * as activities become visible or all stop. When the app returns from background, it asks for
 * storage and phone permissions and may show the splash screen again. Pause, stop and resume share
 * the paused, showSplash and hash fields, which decide whether a resume is a return from
 * background.
 */
package com.sylevia.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.sylevia.log.Logger;
import com.sylevia.anr.AnrMonitor;
import com.sylevia.permission.ui.PermissionDialog;
import com.sylevia.permission.ui.PermissionManager;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.prefs.StartupConfigPrefs;
import com.sylevia.q.callback.PermissionCallback;
import com.sylevia.startup.view.SplashActivity;

/**
 * 页面跟踪
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    /**
     * 记录当前创建了多少个activity
     */
    private int createdCount = 0;
    /**
     * 记录当前可见的activity个数
     */
    private int startedCount = 0;
    /**
     * Stays true while the app is in front. It is cleared when the app goes to background, and the
     * next resume sets it back.
     */
    private boolean showSplash = true;
    /**
     * 上一个被切到后台的activity的hashcode
     */
    private int stoppedActivityHash;
    /**
     * 上一个被从前台pause的activity的hashcode
     */
    private int pausedActivityHash;
    /**
     * 是否已被从前台pause
     */
    private boolean paused;
    private long startRealtime = 0;

    //是否正在执行权限申请
    private boolean permissionChecking;

    private String topActivityName = null;

    private AnrMonitor anrMonitor = null;
    private boolean anrMonitorRunning = false;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    private ActivityTracker() {
    }

    public String getTopActivityName() {
        return topActivityName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The first created activity marks app start, which ANR reports use for elapsed time.
        createdCount += 1;
        if (createdCount == 1) {
            Logger.log("app_start");
            startRealtime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount += 1;
        if (activity != null) {
            topActivityName = activity.getClass().getName();
        }

        // The watchdog is started at most once. It is restarted only after the last visible
        // activity stops and clears the flag.
        if (!anrMonitorRunning && StartupConfigPrefs.INSTANCE.isAnrMonitorEnabled()) {
            anrMonitorRunning = true;
            anrMonitor = new AnrMonitor();
            anrMonitor.start();
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        paused = false;
        // Returns early for ordinary in-app resumes. The foreground flag is true only at cold
        // start, and showSplash is false only after going to background, so only those first
        // resumes go on.
        if (showSplash && !CalendarApplication.isInForeground()) {
            return;
        }
        showSplash = true;
        CalendarApplication.setInForeground(false);
        // permissionChecking blocks a second request while one is pending; the callback clears it.
        if (!(activity instanceof SplashActivity) && !permissionChecking) {
            permissionChecking = true;
            PermissionManager.INSTANCE.requestStoragePhone(activity,
                    new PermissionCallback() {
                        @Override
                        public void onResult(String[] granted, String[] denied) {
                            permissionChecking = false;
                            // The splash check runs only when something was granted and nothing
                            // denied. Any denial shows the dialog instead, and an empty result
                            // does neither.
                            if (((granted != null) && (granted.length > 0)) && ((denied == null) || (denied.length <= 0))) {
                                showSplashIfExpired(activity);
                            } else if ((denied != null) && (denied.length > 0)) {
                                PermissionManager.INSTANCE.showPermissionDialog(activity, denied, new PermissionDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (activity != null) {
            pausedActivityHash = activity.hashCode();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount -= 1;
        if (activity != null) {
            stoppedActivityHash = activity.hashCode();
        }
        // Background is inferred when the stopped activity is the one last paused and nothing has
        // resumed since, because resume clears paused. Pressing Home pauses and then stops the
        // same activity. Opening a new activity resumes it before the old one stops.
        if (paused && pausedActivityHash == stoppedActivityHash && showSplash) {
            // 切换到后台
            AppRecordPrefs.INSTANCE.recordSwitchToBackground();
            showSplash = false;
        }

        // With no visible activity left, the watchdog is stopped so it does not report while in
        // background.
        if (startedCount <= 0) {
            if (anrMonitorRunning) {
                AnrMonitor monitor = this.anrMonitor;
                if (monitor != null) {
                    anrMonitorRunning = false;
                    monitor.stopMonitor();
                    anrMonitor = null;
                }
            }
            topActivityName = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdCount -= 1;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    private void showSplashIfExpired(final Activity activity) {
        if (activity == null || activity instanceof SplashActivity) {
            return;
        }
        // The configured value is multiplied by 1000, so 30 becomes 30,000, and the splash shows
        // only when the background duration exceeds it. Zero or negative disables it.
        long interval = StartupConfigPrefs.INSTANCE.getAdSplashHotStartInterval() * 1000L;
        if (interval <= 0) {
            return;
        }
        long bgTime = AppRecordPrefs.INSTANCE.getBackgroundDuration();
        if (bgTime > interval) {
            SplashActivity.show(activity);
        }
    }

    public long getStartRealtime() {
        return startRealtime;
    }
}
