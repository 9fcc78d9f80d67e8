/*
 * Gives each permission-flow statistic a fixed lowercase key and routes all of them through
 * sendStat, which drops calls with a null context or an empty key.
 */
package com.sylevia.epermission.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class PermStats {

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        String romInfo = Build.MODEL;
        String brand = Build.BRAND;
        String manuf = Build.MANUFACTURER;
    }

    public static void sendStat(Context ctx, String key) {
        if (ctx != null && !TextUtils.isEmpty(key)) {
        }
    }

    public static void activityNotStop(Context ctx) {
        sendStat(ctx, "activitynotstop");
    }

    public static void destroyOvertime(Context ctx) {
        sendStat(ctx, "destroyovertime");
    }

    public static void onPermissionResumeTwice(Context ctx) {
        sendStat(ctx, "onpermissionresumetwice");
    }

    public static void startPermissionActivity(Context ctx) {
        sendStat(ctx, "startpermissionactivity");
    }

    public static void startPermissionSettingFailed(Context ctx) {
        sendStat(ctx, "startpermissionsettingfailed");
    }

    public static void startPermissionFailed(Context ctx) {
        sendStat(ctx, "startpermissionfailed");
    }

    public static void activityBackDestroy(Context ctx) {
        sendStat(ctx, "activitybackdestroy");
    }

    public static void romCheckFailed(Context ctx) {
        sendStat(ctx, "romcheckfailed");
    }

    /**
     * The only key with a variable part. perm is appended as given, with no prefix stripping as in
     * PermEvents, e.g. "strickcheckfailed_android.permission.CAMERA". A null perm yields the text
     * "strickcheckfailed_null".
     */
    public static void strictCheckFailed(Context ctx, String perm) {
        sendStat(ctx, "strickcheckfailed_" + perm);
    }

    public static void checkPermissionOp(Context ctx) {
        sendStat(ctx, "checkpermissionop");
    }

    public static void checkPermissionResult(Context ctx) {
        sendStat(ctx, "checkpermissionresult");
    }

}
