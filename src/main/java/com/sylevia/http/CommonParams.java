/*
 * Builds the JSON string of app, OS and device fields that ProxyCall sends under COMMON_JSON_KEY
 * for default-mode requests. toCommonJson gathers the values from AppInfo and DeviceInfo on every
 * call, so each request carries current values and a fresh timestamp.
 */
package com.sylevia.http;

import com.sylevia.base.AppInfo;
import com.sylevia.device.DeviceInfo;
import com.sylevia.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    /**
     * Keys of the common map; only these string values appear in the JSON, so changing a value
     * changes what is sent.
     */
    private static final String APP_VERSION_NAME = "appVerName";
    private static final String APP_VERSION_CODE = "appVerCode";
    private static final String APP_PACKAGE_NAME = "packageName";
    private static final String APP_CHANNEL = "channel";
    private static final String APP_ORIGINAL_CHANNEL = "originalChannel";
    private static final String OS_PLATFORM_KEY = "osPlatform";
    private static final String OS_PLATFORM = "android";
    private static final String OS_VERSION = "osVerName";
    /**
     * Public so ProxyCall can place the JSON from toCommonJson under this parameter name.
     */
    public static final String COMMON_JSON_KEY = "commonParamJson";
    private static final String OS_SDK_INT = "osVerCode";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_OAID = "oaid";
    private static final String DEVICE_IMEI = "imei";
    private static final String DEVICE_MAC_ADDRESS = "mac";
    private static final String DEVICE_SUBSCRIBER_ICC = "iccid";
    private static final String DEVICE_SUBSCRIBER_ID = "imsi";
    private static final String DEVICE_ANDROID_ID = "androidId";
    private static final String DEVICE_BRAND = "brand";
    private static final String DEVICE_DEVICE = "model";
    private static final String DEVICE_RESOLUTION = "resolution";
    private static final String DEVICE_NETWORK_TYPE = "netType";
    private static final String TIMESTAMP = "timestamp";

    /**
     * Parameter name that ProxyCall pairs with the value "1" next to data when it passes the
     * parameters through SecJob.b.
     */
    public static final String VERSION = "version";

    public static String toCommonJson() {
        // A new map is built on each call, and numeric values are turned into strings so every
        // value is a String.
        Map<String, String> commons = new HashMap<>();
        commons.put(APP_VERSION_NAME, AppInfo.getVersionName());
        commons.put(APP_VERSION_CODE, String.valueOf(AppInfo.getVersionCode()));
        commons.put(APP_PACKAGE_NAME, AppInfo.getPackageName());
        commons.put(APP_CHANNEL, AppInfo.getChannel());
        commons.put(APP_ORIGINAL_CHANNEL, DeviceInfo.getOriginalChannel());
        commons.put(OS_PLATFORM_KEY, OS_PLATFORM);
        commons.put(OS_VERSION, DeviceInfo.getOsVersion());
        commons.put(OS_SDK_INT, String.valueOf(DeviceInfo.getSdkInt()));
        commons.put(DEVICE_ID, DeviceInfo.getUuid());
        commons.put(DEVICE_OAID, AppInfo.getOaid());
        commons.put(DEVICE_IMEI, DeviceInfo.getImei());
        commons.put(DEVICE_MAC_ADDRESS, DeviceInfo.getMacAddress());
        commons.put(DEVICE_SUBSCRIBER_ID, DeviceInfo.getSubscriberId());
        commons.put(DEVICE_ANDROID_ID, DeviceInfo.getAndroidId());
        commons.put(DEVICE_BRAND, DeviceInfo.getBrand());
        commons.put(DEVICE_DEVICE, DeviceInfo.getModel());
        commons.put(DEVICE_RESOLUTION, DeviceInfo.getResolution());
        commons.put(DEVICE_NETWORK_TYPE, DeviceInfo.getNetworkType());
        commons.put(DEVICE_SUBSCRIBER_ICC, DeviceInfo.getSimSerial());
        // Seconds, not milliseconds: 12,345 ms becomes "12" by integer division.
        commons.put(TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));

        return JsonUtils.toJson(commons);
    }
}
