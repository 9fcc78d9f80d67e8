/*
 * Static rules, based on SDK level, RomDetector's ROM flags and the device model, that choose
 * which check path PermissionRequest takes.
 */
package com.sylevia.epermission.request;

import android.os.Build;
import android.text.TextUtils;

import com.sylevia.epermission.util.RomDetector;

/**
 * SDK 版本和系统层权限策略。
 */
public class SdkPermissionPolicy {
    /**
     * The argument is ignored. The result is true only on API 21 to 25 for the three ROM families
     * tested, otherwise false.
     */
    public static boolean isRuntimePermissionNeeded(String permission) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        } else if (Build.VERSION.SDK_INT < 26) {
            return RomDetector.isVivo() || RomDetector.isOppo() || RomDetector.isMeizu();
        } else {
            return false;
        }
    }

    /**
     * The arguments are ignored. The result is true on API 23+, on API 21 and 22 only for one ROM
     * family, and false below 21.
     */
    public static boolean isRuntimePermissionSupported(String... permissions) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < 21) {
            result = false;
        } else if (Build.VERSION.SDK_INT < 23) {
            if (RomDetector.isXiaomi()) {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * The arguments are ignored. The result is true only for one ROM family, at API 24, or at API
     * 25 unless isSpecialModel matches.
     */
    public static boolean needsNougatSpecialCheck(String... permissions) {
        if (RomDetector.isVivo()) {
            if (Build.VERSION.SDK_INT == 24) {
                return true;
            }

            if (Build.VERSION.SDK_INT == 25 && !isSpecialModel(Build.MODEL)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isSpecialModel(String model) {
        // A case-insensitive substring match on the model name. A null or empty model never
        // matches.
        return !TextUtils.isEmpty(model) && (model.toLowerCase().contains("x9s") || model.toLowerCase().contains("y75a"));
    }
}
