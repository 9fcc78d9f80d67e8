/*
 * Reads a raw resource into a string and returns app directories under external storage or the
 * cache, creating them on demand through the application context.
 */
package com.sylevia.util2;

import android.os.Environment;
import android.text.TextUtils;

import com.sylevia.base.BaseApplication;
import com.sylevia.feedback.CursorUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * Joins the resource's lines with no separator, so line breaks are lost; any read failure
     * returns null. The finally block closes all three readers whether or not reading succeeded.
     */
    public static String readRawResource(int resId) {
        InputStream in = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            in = BaseApplication.getAppContext().getResources().openRawResource(resId);
            inputStreamReader = new InputStreamReader(in);
            reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            String sb2 = sb.toString();
            return sb2;
        } catch (Exception e) {
            return null;
        } finally {
            CursorUtils.closeQuietly(in, reader, inputStreamReader);
        }
    }

    /**
     * Subfolder of getAppRootDir, created together with missing parents.
     */
    public static File getDownloadDir() {
        File fileDir = new File(getAppRootDir(), "download");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * Same pattern as getDownloadDir, with its own folder name.
     */
    public static File getUpdateDir() {
        File fileDir = new File(getAppRootDir(), "update");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * Prefers the external cache when storage is mounted or built in and the context returns one,
     * otherwise the internal cache. An exception in the external check only triggers the fallback;
     * null comes back when no cache directory exists or building the path fails.
     */
    public static File getCacheDirFor(String subCacheDir) {
        String cachePath = null;
        try {
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                if (BaseApplication.getAppContext().getExternalCacheDir() != null) {
                    cachePath = BaseApplication.getAppContext().getExternalCacheDir().getPath();
                }
            }
        } catch (Exception e) {
        }
        try {
            if (cachePath == null) {
                File tmp = BaseApplication.getAppContext().getCacheDir();
                if (tmp == null) {
                    return null;
                }
                cachePath = tmp.getPath();
            }
            File dir = new File(cachePath + File.separator + subCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Fixed folder at the external storage root that the download and update helpers build on,
     * created when absent.
     */
    public static File getAppRootDir() {
        File rootDir = new File(Environment.getExternalStorageDirectory(), "example_calendar");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * Deletes only existing regular files; directories, missing paths and empty input are left
     * alone, and the outcome is not reported.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}
