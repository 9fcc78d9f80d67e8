/*
 * Queries and drives platform services: whether a service or activity is running, whether
 * notifications are allowed, installing an APK and showing or hiding the soft keyboard. Queries
 * return false and actions do nothing when input is missing or a platform call throws. Service
 * lookup and APK install use the application context from BaseApplication, while the others use
 * the Context passed in.
 */
package com.sylevia.util2;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylevia.app.CalendarFileProvider;
import com.sylevia.base.BaseApplication;
import com.sylevia.crypto.SdkVersion;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtils {

    public static boolean isServiceRunning(String serviceClass) {
        if (TextUtils.isEmpty(serviceClass)) {
            return false;
        }
        try {
            ActivityManager manager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Integer.MAX_VALUE asks for every running service; a match needs the fully
                // qualified class name as returned by the component's getClassName.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isActivityRunning(Context context, Class<?> clazz) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(context, clazz);
            // Resolving first turns clazz into the component name the manifest declares; an
            // unresolvable class returns false.
            ComponentName componentNameToFind = intent.resolveActivity(context.getPackageManager());
            if (componentNameToFind != null) {
                // Only the 10 most recent tasks are checked, and only their base activity, so an
                // activity above the root of a task is not found.
                List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
                for (ActivityManager.RunningTaskInfo task : taskInfo) {
                    if (task.baseActivity.equals(componentNameToFind)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean areNotificationsEnabled(Context context) {
        // SdkVersion picks the check: the support-library call when atLeastKitKat holds, the
        // app-ops reflection when isJellyBeanMr2 holds, otherwise notifications count as enabled.
        if (SdkVersion.atLeastKitKat) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (SdkVersion.isJellyBeanMr2) {
            return isOpNotificationAllowed(context);
        } else {
            return true;
        }
    }

    // checkOpNoThrow and OP_POST_NOTIFICATION are hidden, so they are reached by reflection
    @TargetApi(19)
    private static boolean isOpNotificationAllowed(Context context) {
        // Starts false so any failed reflective step reports notifications as not allowed.
        boolean isAllow = false;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument to get is ignored; its int is the op code
            // passed to checkOpNoThrow with this app's uid and package.
            int value = (int) opPostNotificationValue.get(Integer.class);
            isAllow = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Throwable ignore) {
        }
        return isAllow;
    }


    public static void installApk(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    CalendarFileProvider.getUri(BaseApplication.getAppContext(), file),
                    "application/vnd.android.package-archive");
            // The grant flags let the installer open the URI from CalendarFileProvider.getUri, and
            // NEW_TASK is required because the start comes from the application context, not an
            // Activity.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void showKeyboard(Context context, View editTextView) {
        if (context == null || editTextView == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editTextView, 0);
        } catch (Exception e) {

        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding works through the view's window token, so a view not yet attached has no
            // token and nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }
}
