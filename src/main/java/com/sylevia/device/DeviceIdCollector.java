/*
 * Resolves device identifiers and attributes through a three-level lookup shared by getAndroidId,
 * getImei, getMac, getOriginalChannel and getUuid. A value held in DeviceInfoStore wins. Otherwise
 * a value from ExternalPropertiesStore is copied into DeviceInfoStore. Otherwise a fresh value is
 * read from the platform and written to both stores. An empty fresh read is returned as "" and
 * written nowhere, so the read is tried again on the next call. getResolution caches only in
 * DeviceInfoStore, while the SIM serial and subscriber id are read fresh on every call. getUuid
 * builds its fresh value from the other identifiers.
 */
package com.sylevia.device;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sylevia.util.StringUtils;
import com.sylevia.base.AppInfo;
import com.sylevia.base.BaseApplication;
import com.sylevia.crypto.AesEncryptor;
import com.sylevia.crypto.SdkVersion;
import com.sylevia.storage.DeviceInfoStore;
import com.sylevia.storage.ExternalPropertiesStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

class DeviceIdCollector {

    /**
     * Concatenates IMEI, subscriber id, Android ID and MAC in that fixed order and encrypts the
     * text with AesEncryptor. Any part may be "", so the input only carries the identifiers that
     * could be read. Calling the getters here also fills their own stores whenever their fresh
     * reads are non-empty.
     */
    private static String buildUniqueId() {
        String base = getImei() + getSubscriberId2() + getAndroidId() + getMac();
        boolean atLeastAndroid10 = SdkVersion.atLeastAndroid10;
        return AesEncryptor.encrypt("PLACEHOLDER_KEY_", base);
    }

    @SuppressLint("HardwareIds")
    private static String readAndroidIdSetting() {
        String androidId = null;
        try {
            ContentResolver cr = BaseApplication.getAppContext().getContentResolver();
            // Lower-casing with Locale.US keeps the stored text independent of the device locale.
            // A missing setting makes toLowerCase throw; the catch leaves androidId null for
            // StringUtils.nullToEmpty.
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID).toLowerCase(Locale.US);
        } catch (Throwable ignore) {
        }
        return StringUtils.nullToEmpty(androidId);
    }

    /**
     * A value found only in ExternalPropertiesStore is copied back into DeviceInfoStore, so later
     * calls stop at the first check and do no platform read.
     */
    static String getAndroidId() {
        String oldId = DeviceInfoStore.INSTANCE.getDeviceInfo("key_device_android_id");
        if (!TextUtils.isEmpty(oldId)) {
            return oldId;
        }
        String newId = ExternalPropertiesStore.getValue("key_device_android_id");
        if (!TextUtils.isEmpty(newId)) {
            DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_android_id", newId);
            return newId;
        }
        newId = readAndroidIdSetting();
        // An empty read is not stored, so a later call reads the setting again instead of being
        // stuck with "".
        if (TextUtils.isEmpty(newId)) {
            return "";
        }
        DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_android_id", newId);
        ExternalPropertiesStore.putValue("key_device_android_id", newId);
        return newId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static String getSimSerialNumber2() {
        String serial = null;
        try {
            TelephonyManager t = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            serial = t.getSimSerialNumber();
        } catch (Throwable ignore) {
        }
        return StringUtils.nullToEmpty(serial);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager t = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = t.getDeviceId();
        } catch (Throwable ignore) {
        }
        return StringUtils.nullToEmpty(deviceId);
    }

    /**
     * Same three-level lookup as getAndroidId, keyed by key_device_imei, with readDeviceId as the
     * fresh source.
     */
    static String getImei() {
        String oldId = DeviceInfoStore.INSTANCE.getDeviceInfo("key_device_imei");
        if (!TextUtils.isEmpty(oldId)) {
            return oldId;
        }
        String newId = ExternalPropertiesStore.getValue("key_device_imei");
        if (!TextUtils.isEmpty(newId)) {
            DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_imei", newId);
            return newId;
        }
        newId = readDeviceId();
        if (TextUtils.isEmpty(newId)) {
            return "";
        }
        DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_imei", newId);
        ExternalPropertiesStore.putValue("key_device_imei", newId);
        return newId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static String getSubscriberId2() {
        String id = null;
        try {
            TelephonyManager t = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            id = t.getSubscriberId();
        } catch (Throwable ignore) {
        }
        return StringUtils.nullToEmpty(id);
    }

    /**
     * From Marshmallow on, the wlan0 interface is scanned; earlier levels ask the Wi-Fi manager,
     * and the sysfs address file is the fallback for either. Colons are dropped and letters
     * lower-cased, so "AA:BB:CC:00:11:22" becomes "aabbcc001122".
     */
    private static String getNormalizedMac() {
        String mac;
        if (SdkVersion.atLeastMarshmallow) {
            mac = readInterfaceMac();
        } else {
            mac = readWifiMac();
        }

        if (TextUtils.isEmpty(mac)) {
            mac = readWlanMacFile();
        }

        if (TextUtils.isEmpty(mac)) {
            return "";
        }

        return mac.replaceAll(":", "").toLowerCase(Locale.US);
    }

    /**
     * Same three-level lookup as getAndroidId, keyed by key_device_mac, storing only the
     * normalized form.
     */
    static String getMac() {
        String oldMac = DeviceInfoStore.INSTANCE.getDeviceInfo("key_device_mac");
        if (!TextUtils.isEmpty(oldMac)) {
            return oldMac;
        }
        String newMac = ExternalPropertiesStore.getValue("key_device_mac");
        if (!TextUtils.isEmpty(newMac)) {
            DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_mac", newMac);
            return newMac;
        }
        newMac = getNormalizedMac();
        if (TextUtils.isEmpty(newMac)) {
            return "";
        }
        DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_mac", newMac);
        ExternalPropertiesStore.putValue("key_device_mac", newMac);
        return newMac;
    }

    /**
     * Only the first line of the file is returned, and a missing file gives "". On an empty file
     * readLine yields null, which getNormalizedMac's TextUtils.isEmpty check treats like "".
     */
    private static String readWlanMacFile() {
        BufferedReader reader = null;
        FileReader reader1;
        String mac = "";
        try {
            File wlan0 = new File("/sys/class/net/wlan0/address");
            if (!wlan0.exists()) {
                return "";
            }
            reader1 = new FileReader(wlan0);
            reader = new BufferedReader(reader1);
            mac = reader.readLine();
        } catch (Throwable ignore) {
        }
        return mac;
    }

    /**
     * Takes the first wlan0 interface that reports a non-empty hardware address. Each byte becomes
     * two hex digits, with negative bytes formatted unsigned, so bytes {0x0A, (byte) 0xFF} give
     * "0aff".
     */
    private static String readInterfaceMac() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                if (!"wlan0".equals(networkInterface.getName())) {
                    continue;
                }

                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }

                StringBuilder sb = new StringBuilder();
                for (byte aMac : mac) {
                    sb.append(String.format("%02X", aMac));
                }
                return sb.toString().toLowerCase();
            }

        } catch (Throwable t) {
        }
        return "";
    }

    @SuppressLint({"HardwareIds"})
    private static String readWifiMac() {
        String mac = null;
        try {
            // The service is fetched from the application context.
            WifiManager wifiMgr = (WifiManager) BaseApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            mac = info.getMacAddress();
        } catch (Throwable ignore) {
        }
        return StringUtils.nullToEmpty(mac);
    }

    /**
     * Once a channel is stored, it is returned even if AppInfo.getChannel later reports another
     * value, so the first non-empty channel seen is kept.
     */
    static String getOriginalChannel() {
        String oldId = DeviceInfoStore.INSTANCE.getDeviceInfo("key_original_channel");
        if (!TextUtils.isEmpty(oldId)) {
            return oldId;
        }
        String newId = ExternalPropertiesStore.getValue("key_original_channel");
        if (!TextUtils.isEmpty(newId)) {
            DeviceInfoStore.INSTANCE.setDeviceInfo("key_original_channel", newId);
            return newId;
        }
        newId = AppInfo.getChannel();
        if (TextUtils.isEmpty(newId)) {
            return "";
        }
        DeviceInfoStore.INSTANCE.setDeviceInfo("key_original_channel", newId);
        ExternalPropertiesStore.putValue("key_original_channel", newId);
        return newId;
    }

    /**
     * Formats the display size as width*height in pixels, e.g. 1080 and 2340 give "1080*2340".
     * DisplayMetrics follow the current orientation, so the stored value keeps whichever
     * orientation was in effect on the first call.
     */
    static String getResolution() {
        try {
            String oldId = DeviceInfoStore.INSTANCE.getDeviceInfo("key_device_resolution");
            if (!TextUtils.isEmpty(oldId)) {
                return oldId;
            }

            DisplayMetrics dm = BaseApplication.getAppContext().getResources().getDisplayMetrics();
            String result = dm.widthPixels + "*" + dm.heightPixels;

            DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_resolution", result);
            return result;
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * Once built, the id is held in both stores and stays fixed even if the identifiers it came
     * from change later. A cleared DeviceInfoStore is refilled from ExternalPropertiesStore rather
     * than rebuilt.
     */
    static String getUuid() {
        String uuid = DeviceInfoStore.INSTANCE.getDeviceInfo("key_device_uuid");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = ExternalPropertiesStore.getValue("key_device_uuid");
        if (!TextUtils.isEmpty(uuid)) {
            DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_uuid", uuid);
            return uuid;
        }
        uuid = buildUniqueId();
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        DeviceInfoStore.INSTANCE.setDeviceInfo("key_device_uuid", uuid);
        ExternalPropertiesStore.putValue("key_device_uuid", uuid);
        return uuid;
    }
}
