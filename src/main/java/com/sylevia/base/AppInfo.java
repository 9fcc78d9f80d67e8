/*
 * Holds app-wide identity values in static fields. init sets the package, version, debug and ad
 * flags and channel once. App name and OAID are set separately, and the device id is resolved
 * lazily. Before these are set, the getters return defaults or null.
 */
package com.sylevia.base;

import android.text.TextUtils;

import com.sylevia.device.DeviceInfo;

public class AppInfo {
    private static int versionCode = 0;
    private static String packageName;
    private static String versionName;
    private static boolean debugMode = false;
    private static String appName;
    private static boolean adEnabled = false;
    /**
     * Cached by getDeviceId after the first lookup.
     */
    private static String deviceId;
    private static String channel;
    private static String oaid;

    public static void init(String packageName,
                            int versionCode,
                            String versionName,
                            boolean isDebug,
                            boolean adEnabled,
                            String channel) {
        setPackageName(packageName);
        setVersionCode(versionCode);
        setVersionName(versionName);
        setDebugMode(isDebug);
        setAdEnabled(adEnabled);
        setChannel(channel);
    }


    private static void setDebugMode(boolean debugMode) {
        AppInfo.debugMode = debugMode;
    }

    private static void setAdEnabled(boolean adEnabled) {
        AppInfo.adEnabled = adEnabled;
    }

    private static void setVersionCode(int versionCode) {
        AppInfo.versionCode = versionCode;
    }

    private static void setPackageName(String packageName) {
        AppInfo.packageName = packageName;
    }

    private static void setVersionName(String versionName) {
        AppInfo.versionName = versionName;
    }

    private static void setChannel(String channel) {
        AppInfo.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Filled by the identifier SDK callback in BaseApplication; null until then or when the device
     * reports no support.
     */
    public static void setOaid(String oaid) {
        AppInfo.oaid = oaid;
    }

    /**
     * One line for a support screen: version, channel, device id and OAID.
     */
    public static String getDebugInfo() {
        // Null fields print as the text null. Calling getDeviceId here may resolve and cache the
        // id as a side effect.
        return versionName + "(" + versionCode + ") " + channel + " " + getDeviceId() + " " + oaid;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String name) {
        appName = name;
    }


    /**
     * 获取设备标识符
     *
     * @return String
     */
    public static String getDeviceId() {
        // Resolves the id once and caches it. A failed or empty lookup is replaced by UNKNOWN,
        // which is cached too, so later calls never retry.
        if(TextUtils.isEmpty(deviceId)){
            try {
                deviceId = DeviceInfo.getUuid();
            } catch (Throwable throwable) {

            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "UNKNOWN";
            }
        }

        return deviceId;
    }
}
