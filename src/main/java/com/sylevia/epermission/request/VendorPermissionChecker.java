/*
 * Asks vendor-specific sources for permission states on a few listed device models. It returns one
 * boolean per input permission, in input order, or null when the device isn't covered or the
 * source fails. PermissionRequest treats null as a signal to use the standard checks. One source
 * is a permission manager class reached by reflection; the other is a content provider queried for
 * this package's rows.
 */
package com.sylevia.epermission.request;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sylevia.epermission.util.RomDetector;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 厂商权限检测工具。
 */
public class VendorPermissionChecker {
    public static boolean[] checkVendorPermissions(Context context, String... permissions) {
        boolean[] r = null;
        // A model is handled only when both the ROM flag and a listed model string match. Every
        // other device yields null.
        if (Build.MODEL != null && !TextUtils.isEmpty(Build.MODEL)) {
            if (RomDetector.isVivo() && isVivoModel(Build.MODEL)) {
                r = checkVivoPermissions(permissions);
            } else if (RomDetector.isLenovo() && isK50T5Model(Build.MODEL)) {
                r = checkLenovoPermissions(context, permissions);
            }
        }

        return r;
    }

    private static boolean[] checkVivoPermissions(String... permissions) {
        boolean[] r = null;
        try {
            // The class and method exist only on those ROMs. Any Throwable, including a missing
            // class or a null result failing to unbox, makes the whole result null.
            Method declaredMethod = Class.forName("com.vivo.services.security.client.VivoPermissionManager").getDeclaredMethod("checkCallingVivoPermission", String.class);
            declaredMethod.setAccessible(true);
            r = new boolean[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                // Empty entries count as granted so that result indices still line up with the
                // input.
                if (TextUtils.isEmpty(permissions[i])) {
                    r[i] = true;
                } else {
                    r[i] = (Boolean) declaredMethod.invoke(null, permissions[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            r = null;
        }

        return r;
    }

    private static boolean isVivoModel(String model) {
        return !TextUtils.isEmpty(model) && (model.toLowerCase().contains("xplay5a") || model.toLowerCase().contains("x6s a") || model.toLowerCase().contains("y67l") || model.toLowerCase().contains("y66"));
    }

    private static boolean isK50T5Model(String model) {
        return !TextUtils.isEmpty(model) && model.toLowerCase().contains("k50-t5");
    }

    private static boolean[] checkLenovoPermissions(Context context, String... permissions) {
        boolean[] result = null;
        if (context != null && permissions != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            } else {
                HashMap<String, Boolean> map = new HashMap();
                Cursor cursor = null;

                try {
                    Uri uri = Uri.parse("content://com.lenovo.lsf.bwprovider/app_permissions_user_settings");
                    // Only rows for this app's package name are returned.
                    cursor = resolver.query(uri, (String[]) null, "package=?", new String[]{context.getPackageName()}, (String) null);
                    if (cursor == null) {
                        return null;
                    }

                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Each row maps a permission name to whether permission_status equals
                            // 1. A later row for the same name overwrites an earlier one, and a
                            // missing column throws, so the method returns null.
                            map.put(cursor.getString(cursor.getColumnIndexOrThrow("permission")), cursor.getInt(cursor.getColumnIndexOrThrow("permission_status")) == 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Runs on every exit path, including the early null returns inside the try.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                }

                result = new boolean[permissions.length];

                for (int i = 0; i < permissions.length; ++i) {
                    String permission = permissions[i];
                    if (TextUtils.isEmpty(permission)) {
                        result[i] = true;
                    } else {
                        // Permissions the provider does not list default to granted. Example: the
                        // provider holds {A: false} and the input is [A, B], giving [false, true].
                        result[i] = map.containsKey(permission) ? (Boolean) map.get(permission) : true;
                    }
                }

                return result;
            }
        } else {
            return null;
        }
    }
}
