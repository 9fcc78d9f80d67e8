package com.sylevia.epermission.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class AppOpsChecker {
    /**
     * Checks whether the given op is allowed for this app.
     *
     * @return false, when op is denied ; true, when op is allowed or cannot be checked
     * Uses the hidden checkOpNoThrow(int, int, String) and op code fields via reflection.
     */
    @SuppressLint("NewApi")
    public static boolean isOpAllowed(Context context, String op) {
        // AppOpsManager exists only from API 18. Below that, or with no context or op, the op
        // counts as allowed.
        if (context == null || TextUtils.isEmpty(op) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        }
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Without ApplicationInfo the check runs against uid 0, not this app's uid.
            int uid = applicationInfo != null ? applicationInfo.uid : 0;
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class<AppOpsManager> appOpsCls = AppOpsManager.class;
            Method checkOpMethod = appOpsCls.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // op must be the exact name of a static int field on AppOpsManager. The field is
            // static, so the argument to get is ignored.
            int opCode = (Integer) appOpsCls.getDeclaredField(op).get(Integer.class);
            Integer mode = (Integer) checkOpMethod.invoke(appOpsManager, opCode, uid, context.getPackageName());
            // Any mode other than MODE_ALLOWED counts as denied, not only MODE_IGNORED.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable t) {
        }
        // A missing hidden method or field, or any other failure, falls through to allowed.
        return true;
    }
}
