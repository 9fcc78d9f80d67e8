/*
 * Maps each key to a file in a disk_cache folder under the app's files directory, named by the MD5
 * of the key, and reads or writes that file whole as UTF-8. Both methods lock on the class, so
 * within this process a read never sees a write half done.
 */
package com.sylevia.cache;

import com.sylevia.base.BaseApplication;
import com.sylevia.util2.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text kept on disk under a key, one file a key in the app's files, so that it outlives the
 * process.
 */
public final class DiskCache {

    private DiskCache() {
    }

    private static File fileOf(String key) {
        // The folder is checked and made on every call, so a deleted folder is made again on the
        // next access.
        File dir = new File(BaseApplication.getAppContext().getFilesDir(), "disk_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Md5Utils.md5(key));
    }

    /** The text stored under key, or null. */
    public static synchronized String getString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so this loops until the buffer
            // is full or the stream ends. If the file shrank in between, only the bytes actually
            // read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // To the caller, a read error looks the same as a missing key.
            return null;
        }
    }

    /** Stores value under key; a null value removes the key. */
    public static synchronized void put(String key, String value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        // FileOutputStream replaces any earlier contents of the file, and a failed write is not
        // reported to the caller.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
