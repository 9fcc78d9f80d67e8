/*
 * Public facade that keeps each device value in a static field. Each field is filled on first use
 * from DeviceIdCollector or Build, and the field is returned afterwards. A null or empty string
 * counts as not loaded, so a getter whose source gave "" asks again on the next call. A non-empty
 * value is held for the life of the process. getNetworkType has no field and reads the active
 * connection on each call.
 */
package com.sylevia.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylevia.base.BaseApplication;

public class DeviceInfo {
    private static String uuid;
    private static String imei;
    private static String subscriberId;
    private static String simSerial;
    private static String androidId;
    private static String brand;
    private static String model;
    private static String mac;
    private static String resolution;
    private static String originalChannel;
    /**
     * 0 marks "not loaded"; real SDK levels are positive, so Build is read once.
     */
    private static int sdkInt;
    private static String osVersion;

    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceIdCollector.getAndroidId();
        }
        return androidId;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getSimSerial() {
        if (TextUtils.isEmpty(simSerial)) {
            simSerial = DeviceIdCollector.getSimSerialNumber2();
        }
        return simSerial;
    }

    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceIdCollector.getImei();
        }
        return imei;
    }

    public static String getSubscriberId() {
        if (TextUtils.isEmpty(subscriberId)) {
            subscriberId = DeviceIdCollector.getSubscriberId2();
        }
        return subscriberId;
    }

    public static String getMacAddress() {
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceIdCollector.getMac();
        }
        return mac;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * Maps the active connection to a label. No service, no active network, or a network that is
     * not connected gives "". Wi-Fi gives "WiFi". Mobile subtypes are grouped into "2G", "3G" or
     * "4G", and any other mobile subtype gives "UNKNOWN".
     */
    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return "";
        } else {
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            if ((null == ni) || (!ni.isConnected())) {
                return "";
            } else {
                int netType = ni.getType();
                int netSubType = ni.getSubtype();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    return "WiFi";
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    switch (netSubType) {
                        // The default label is listed first, but the switch still matches every
                        // case label before falling back to it.
                        default:
                            return "UNKNOWN";
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";
                    }
                }
            }
        }
        // Reached for connected types that are neither Wi-Fi nor mobile, such as Ethernet.
        return "";
    }

    public static String getOriginalChannel() {
        if (TextUtils.isEmpty(originalChannel)) {
            originalChannel = DeviceIdCollector.getOriginalChannel();
        }
        return originalChannel;
    }

    public static int getSdkInt() {
        if (sdkInt == 0) {
            sdkInt = Build.VERSION.SDK_INT;
        }
        return sdkInt;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            resolution = DeviceIdCollector.getResolution();
        }
        return resolution;
    }

    /**
     * Returns the encrypted id that DeviceIdCollector.getUuid builds and persists.
     */
    public static String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceIdCollector.getUuid();
        }
        return uuid;
    }
}
