/*
 * Static helpers around the MiPush client. setAlias and unsetAlias return early on a null or empty
 * alias. registerPush calls MiPushClient.c only in the main process but calls g_2.a in every
 * process. syncAliasTags hands the list from MiPushClient.k to PushTagManager for base and version
 * tags. isMainProcess matches the current pid and package name against the running process list.
 */
package com.sylevia.push.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.sylevia.pushcenter.PushTagManager;
import com.sylevia.util.CollectionUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.g_2;

import java.util.List;

public class MiPushHelper {
    public static void setAlias(Context context, String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        MiPushClient.f(context, alias, null);
    }

    public static void unsetAlias(Context context, String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        MiPushClient.g(context, alias, null);
    }

    public static void registerPush(Context context) {
        if (isMainProcess(context)) {
            // Only the main process makes this call; g_2.a below runs regardless of process.
            MiPushClient.c(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }

        g_2.a(context);
    }

    private static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
            // A null or empty process list counts as not main. Any exception thrown below is
            // swallowed and also yields false.
            if (CollectionUtils.size(appProcessInfoList) <= 0) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                // A process counts as main only when its pid is this process's pid and its name
                // equals the package name.
                if (appProcess.pid == android.os.Process.myPid()
                        && context.getPackageName().equals(appProcess.processName)) {
                    return true;
                }
            }
        } catch (Exception ignore) {

        }

        return false;
    }

    public static List<String> getAliases(Context context) {
        if (context == null) {
            return null;
        }

        return MiPushClient.k(context);
    }

    /**
     * Passes the list from getAliases, which is null for a null context, to both tag calls with 1
     * as the third argument.
     */
    public static void syncAliasTags(Context context) {
        List<String> aliases = getAliases(context);
        PushTagManager.subscribeBaseTags(context, aliases, 1);
        PushTagManager.subscribeVersionTags(context, aliases, 1);
    }
}
