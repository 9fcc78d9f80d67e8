/*
 * Identifies the running device by comparing Build.BRAND and Build.MODEL with fixed strings;
 * brand-only checks ignore case, brand-and-model checks match exactly.
 */
package com.sylevia.util2;

import android.os.Build;

public class DeviceUtils {

    public static boolean isKonkaD6Plus() {
        return "KONKA".equals(Build.BRAND) && "KONKA D6+".equals(Build.MODEL);
    }

    public static boolean isKoobeeM6() {
        return "koobee".equals(Build.BRAND) && "koobee M6".equals(Build.MODEL);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

}
