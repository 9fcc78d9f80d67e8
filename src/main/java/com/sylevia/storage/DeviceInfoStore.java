/*
 * Reads and writes one preferences file, SP_NAME, through SPUtil, via the single shared INSTANCE.
 */
package com.sylevia.storage;

import com.sylevia.feedback.SPUtil;

/**
 * The device's IDs as the app first saw them, kept in the app's own preferences.
 */
public final class DeviceInfoStore {
    public static final DeviceInfoStore INSTANCE = new DeviceInfoStore();
    private static final String SP_NAME = "preferences_device_info";

    private DeviceInfoStore() {
    }

    /**
     * Returns an empty string when nothing is saved under the key.
     */
    public String getDeviceInfo(String key) {
        return SPUtil.get(SP_NAME, key, "");
    }

    public void setDeviceInfo(String key, String value) {
        // A null value is skipped, so any value saved earlier under the key stays as it was.
        if (value != null) {
            SPUtil.saveValue(SP_NAME, key, value);
        }
    }
}
