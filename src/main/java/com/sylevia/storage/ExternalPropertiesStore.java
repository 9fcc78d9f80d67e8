/*
 * Each call reads the whole properties file again. putValue reads it, changes one key and rewrites
 * the whole file. Both methods are synchronized on the class, so within this process a write
 * cannot interleave with another read or write.
 */
package com.sylevia.storage;

import com.sylevia.util2.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A properties file in the app's folder on external storage, so that the device's IDs outlive a
 * reinstall. Without storage access every read gives null and every write is dropped.
 */
public final class ExternalPropertiesStore {
    private ExternalPropertiesStore() {
    }

    private static File file() {
        return new File(FileUtils.getAppRootDir(), ".device.properties");
    }

    private static Properties load(File file) {
        Properties properties = new Properties();
        // A missing file, or one that fails to load, gives empty properties, so the first putValue
        // starts a new file.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (Exception ignored) {
            }
        }
        return properties;
    }

    public static synchronized String getValue(String key) {
        try {
            return load(file()).getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void putValue(String key, String value) {
        // Properties cannot hold a null key or value, so such a call does nothing.
        if (key == null || value == null) {
            return;
        }
        try {
            File file = file();
            Properties properties = load(file);
            properties.setProperty(key, value);
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, null);
            }
        } catch (Exception ignored) {
        }
    }
}
