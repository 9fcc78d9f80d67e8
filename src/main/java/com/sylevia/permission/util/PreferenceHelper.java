/*
 * Static helpers over SharedPreferences. Every public read and write targets one fixed library
 * preference file. migrateLegacyPrefs copies a known set of keys once, from the older file named
 * after the app package into that library file. Each access goes through getPrefs, which needs
 * EPermissions.getApplication() to be non-null; without it, reads return false or 0 and writes are
 * dropped.
 */
package com.sylevia.permission.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.sylevia.epermission.EPermissions;
import com.sylevia.epermission.util.PermLog;

public class PreferenceHelper {

    /**
     * For example, package com.example.app gives com.example.app_sp. It returns null when no
     * application is registered, and migrateKeys then does nothing.
     */
    private static String getSpFileName() {
        if (EPermissions.getApplication() != null) {
            // 以包名+_sp结尾为默认的sp文件名字
            return EPermissions.getApplication().getPackageName() + "_sp";
        }
        return null;
    }

    public static void migrateLegacyPrefs() {
        // Any failure is swallowed, so callers never see an exception from migration.
        try {
            // The flag defaults to true, so the first call migrates. It is cleared before copying,
            // so a failed copy is not retried. If the application is not set yet, getBoolean
            // returns false whatever the default, so nothing migrates and the flag stays unwritten
            // until a later call.
            boolean needReload = getBoolean("sp_need_reload_data", true);
            if (needReload) {
                putBoolean("sp_need_reload_data", false);
                String oriSpName = getSpFileName();
                migrateKeys(oriSpName);
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    /**
     * Returns null for a missing application or an empty file name, and callers treat null as "no
     * preferences".
     */
    private static SharedPreferences getPrefs(String spName) {
        if (EPermissions.getApplication() != null && !TextUtils.isEmpty(spName)) {
            return EPermissions.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * Each known key is copied only when present in the old file, overwriting any value already in
     * the library file. The default passed to getValue selects the typed getter: false reads a
     * boolean and 0 reads an int. A key stored under another type makes that getter throw, which
     * lands in the catch and leaves the remaining keys uncopied.
     */
    private static void migrateKeys(String oriSpName) {

        if (TextUtils.isEmpty(oriSpName)) {
            return;
        }

        try {

            if (containsKey(oriSpName, "is_first_show")) {
                Object value = getValue(oriSpName, "is_first_show", false);
                putValue("com_acme_permissionlibrary", "is_first_show", value);
                PermLog.debug(oriSpName + " contains spkey IS_FIRST_SHOW value=" + value + " put to new file com_acme_permissionsdk");
            }

            if (containsKey(oriSpName, "show_privacy_agreement_key")) {
                Object value = getValue(oriSpName, "show_privacy_agreement_key", false);
                putValue("com_acme_permissionlibrary", "show_privacy_agreement_key", value);
                PermLog.debug(oriSpName + " contains spkey SHOW_PRIVACY_AGREEMENT_KEY value=" + value + " put to new file com_acme_permissionsdk");
            }

            if (containsKey(oriSpName, "show_permission_guide_key")) {
                Object value = getValue(oriSpName, "show_permission_guide_key", false);
                putValue("com_acme_permissionlibrary", "show_permission_guide_key", value);
                PermLog.debug(oriSpName + " contains spkey SHOW_PERMISSION_GUIDE_KEY value=" + value + " put to new file com_acme_permissionsdk");
            }

            if (containsKey(oriSpName, "show_result_after_request_key")) {
                Object value = getValue(oriSpName, "show_result_after_request_key", 0);
                putValue("com_acme_permissionlibrary", "show_result_after_request_key", value);
                PermLog.debug(oriSpName + " contains spkey SHOW_RESULT_AFTER_REQUEST_KEY value=" + value + " put to new file com_acme_permissionsdk");
            }

            if (containsKey(oriSpName, "request_permission_count_key")) {
                Object value = getValue(oriSpName, "request_permission_count_key", 0);
                putValue("com_acme_permissionlibrary", "request_permission_count_key", value);
                PermLog.debug(oriSpName + " contains spkey REQUEST_PERMISSION_COUNT_KEY value=" + value + " put to new file com_acme_permissionsdk");
            }

            if (containsKey(oriSpName, "permission_dialog_first_show_key")) {
                Object value = getValue(oriSpName, "permission_dialog_first_show_key", false);
                putValue("com_acme_permissionlibrary", "permission_dialog_first_show_key", value);
                PermLog.debug(oriSpName + " contains spkey PERMISSION_DIALOG_FIRST_SHOW_KEY value=" + value + " put to new file com_acme_permissionsdk");
            }

            if (containsKey(oriSpName, "permission_dialog_from_setting_first_show_key")) {
                Object value = getValue(oriSpName, "permission_dialog_from_setting_first_show_key", false);
                putValue("com_acme_permissionlibrary", "permission_dialog_from_setting_first_show_key", value);
                PermLog.debug(oriSpName + " contains spkey PERMISSION_DIALOG_FROM_SETTING_FIRST_SHOW_KEY value=" + value + " put to new file com_acme_permissionsdk");
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * An empty key or missing preferences drop the write without any signal.
     */
    public static void putBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor("com_acme_permissionlibrary");
            if (editor != null) {
                editor.putBoolean(key, value);
                applyEditor(editor);
            }
        }
    }

    public static void putInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor("com_acme_permissionlibrary");
            if (editor != null) {
                editor.putInt(key, value);
                applyEditor(editor);
            }
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Returns false, not defaultValue, when the key is empty or the preferences are
        // unavailable.
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPrefs("com_acme_permissionlibrary");
            if (sp != null)
                result = sp.getBoolean(key, defaultValue);
        }
        return result;
    }

    public static int getInt(String key, int defaultValue) {
        // Returns 0, not defaultValue, when the key is empty or the preferences are unavailable.
        int result = 0;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPrefs("com_acme_permissionlibrary");
            if (sp != null)
                result = sp.getInt(key, defaultValue);
        }
        return result;
    }

    private static boolean containsKey(String spName, String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPrefs(spName);
            if (sp != null)
                result = sp.contains(key);
        }
        return result;
    }

    private static SharedPreferences.Editor getEditor(String spName) {
        SharedPreferences sp = getPrefs(spName);
        if (sp != null)
            return sp.edit();
        return null;
    }

    /**
     * The runtime type of defaultValue picks the getter; for example, Integer 0 reads with getInt.
     * A null default or any other type returns null, which putValue then skips.
     */
    private static Object getValue(String spName, String key, Object defaultValue) {
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = getPrefs(spName);
            if (sp != null) {
                if (defaultValue instanceof String) {
                    return sp.getString(key, (String) defaultValue);
                } else if (defaultValue instanceof Integer) {
                    return sp.getInt(key, (Integer) defaultValue);
                } else if (defaultValue instanceof Boolean) {
                    return sp.getBoolean(key, (Boolean) defaultValue);
                } else if (defaultValue instanceof Float) {
                    return sp.getFloat(key, (Float) defaultValue);
                } else if (defaultValue instanceof Long) {
                    return sp.getLong(key, (Long) defaultValue);
                }
            }
        }
        return null;
    }

    private static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply queues the write asynchronously, while commit writes synchronously and is used
            // only below API 14.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * Null values and empty names are skipped. Types other than the five handled ones are stored
     * as their toString text.
     */
    private static void putValue(String spName, String key, Object value) {
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key) && value != null) {
            SharedPreferences.Editor editor = getEditor(spName);
            if (editor != null) {
                if (value instanceof String)
                    editor.putString(key, (String) value);
                else if (value instanceof Integer)
                    editor.putInt(key, (Integer) value);
                else if (value instanceof Boolean)
                    editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Float)
                    editor.putFloat(key, (Float) value);
                else if (value instanceof Long)
                    editor.putLong(key, (Long) value);
                else
                    editor.putString(key, value.toString());
                applyEditor(editor);
            }
        }
    }
}
