/*
 * Identifies the vendor ROM once per process and answers each isX query by a substring match
 * against the cached name. Detection probes system properties in a fixed order and takes the first
 * non-empty one. If none is set, it checks Build.DISPLAY for "MEIZU" and finally falls back to the
 * upper-cased manufacturer.
 */
package com.sylevia.epermission.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RomDetector {
    private static String romName;
    private static String propertyValue;

    public static boolean isHuawei() {
        return isRom("HUAWEI");
    }

    public static boolean isMeizu() {
        return isRom("MEIZU");
    }

    public static boolean isGionee(){
        return isRom("GIONEE");
    }

    public static boolean isLenovo(){
        return isRom("LENOVO");
    }

    public static boolean isXiaomi() {
        return isRom("XIAOMI");
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isVivo() {
        return isRom("VIVO");
    }

    /**
     * The first property found wins, so a device exposing both ro.miui.ui.version.name and
     * ro.build.version.emui is reported as XIAOMI. The check uses contains, so any manufacturer
     * string that includes the queried name also matches.
     */
    public static boolean isRom(String name) {
        if (romName != null) {
            return romName.contains(name);
        }
        if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "XIAOMI";
        } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.build.version.emui"))) {
            romName = "HUAWEI";
        } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(propertyValue = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            propertyValue = Build.DISPLAY;
            if (propertyValue.toUpperCase().contains("MEIZU")) {
                romName = "MEIZU";
            } else {
                // propertyValue ends up holding the matched property's value, Build.DISPLAY for
                // Meizu, or "unknown" otherwise.
                propertyValue = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.contains(name);
    }

    /**
     * Runs the getprop command and returns its first output line, or null if the process cannot
     * start. An empty line, as printed for an unset property, is treated by isRom the same as
     * null.
     */
    public static String getSystemProperty(String key) {
        String line = null;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return line;
    }
}
