/*
 * isEnabled compares the current process's name with the package name, which Android uses as the
 * main process's default name. processName finds that name by matching this process's pid in the
 * list of running app processes.
 */
package com.sylevia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.sylevia.base.BaseApplication;

import java.util.List;

/**
 * The Application's start-up work (SDKs, data, receivers) belongs to the app's main process
 * only; the other processes that the app's services and push run in skip it.
 */
public final class StartupGate {
    private StartupGate() {
    }

    public static boolean isEnabled() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            // Without an application context the check cannot run, so the start-up work is held
            // back.
            return false;
        }
        String processName = processName(context);
        // A process whose name cannot be read is taken as the main one.
        return processName == null || processName.equals(context.getPackageName());
    }

    private static String processName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
