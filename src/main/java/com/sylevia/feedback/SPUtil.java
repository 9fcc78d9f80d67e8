/*
 * Wraps SharedPreferences in static helpers that pick a named or the default file and read or
 * write a value by its runtime type. Writes flow getEditor, then putValueToEditor or
 * removeFromEditor, then apply in the save and remove helpers; the *Editor variants return without
 * applying so callers can chain more changes. A file that cannot be opened turns into a null
 * editor or the caller's default rather than an exception. Only String, Integer, Boolean, Float
 * and Long are supported, and any other type throws.
 */
package com.sylevia.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sylevia.base.BaseApplication;

public class SPUtil {

    /**
     * Returns null when the preferences cannot be opened, and every caller below passes that null
     * through.
     */
    public static SharedPreferences.Editor getEditor(String spName) {
        SharedPreferences preferences = getPreferences(spName);
        // Every call opens a fresh editor, so changes made through two calls are separate batches,
        // each needing its own apply or commit.
        return preferences != null ? preferences.edit() : null;
    }


    /**
     * @param spName  SharePrefs name, null means use default
     * @param key     pref key, ignored if empty
     * @param value   pref value, should be String/Integer/Boolean/Float/Long
     * @return Editor preferences editor
     */
    public static SharedPreferences.Editor putValue(String spName, String key, Object value) {
        // Nothing is written until the caller applies or commits the returned editor; saveValue
        // does that step itself.
        SharedPreferences.Editor editor = getEditor(spName);
        putValueToEditor(editor, key, value);
        return editor;
    }

    /**
     * Applies asynchronously; a null editor is silently skipped, but an unsupported value type
     * still throws from putValueToEditor.
     */
    public static void saveValue(String spName, String key, Object value) {
        SharedPreferences.Editor editor = putValue(spName, key, value);
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * A null editor is skipped; an empty key leaves the editor unchanged before the apply.
     */
    public static void removeValue(String spName, String key) {
        SharedPreferences.Editor editor = removeValueEditor(spName, key);
        if (editor != null) {
            editor.apply();
        }
    }


    /**
     * @param editor  preferences editor, nothing is put if null
     * @param key     pref key, ignored if empty
     * @param value   pref value, should be String/Integer/Boolean/Float/Long
     * @return Editor preferences editor
     */
    public static SharedPreferences.Editor putValueToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // A null editor returns without checking the value type; only a non-null editor with a
        // non-empty key throws on an unsupported type.
        if (editor == null) {
            return editor;
        }
        // With an empty key the value is not even type-checked, so an unsupported type passes
        // silently here.
        if (TextUtils.isEmpty(key)) {
            return editor;
        }
        // Autoboxing picks the branch: passing 5 stores via putInt, 5L via putLong, 1.5f via
        // putFloat, while a Double such as 1.5 or a Short falls to the exception.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Null values end up here too, so a null cannot be stored this way; use removeValue
            // instead.
            throw new RuntimeException("incorrect type!");
        }
        return editor;
    }

    /**
     * Empty or null name selects the default preferences file; any failure opening the file
     * returns null.
     */
    private static SharedPreferences getPreferences(String name) {
        try {
            // The default file is PreferenceManager's file for the application context; a named
            // file is opened private to the app.
            return TextUtils.isEmpty(name) ?
                    PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext()) : BaseApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Throwable ignored) {
        }
        // Reached only when opening threw, for example when the application context is not yet
        // available.
        return null;
    }

    /**
     * Null in gives null out; an empty key leaves the editor untouched, and the removal is only
     * staged until the caller applies or commits.
     */
    public static SharedPreferences.Editor removeFromEditor(SharedPreferences.Editor editor, String key) {
        if (editor == null) {
            return null;
        }
        if (!TextUtils.isEmpty(key)) {
            editor.remove(key);
        }
        return editor;
    }

    /**
     * @param spName SharePrefs name, null means use default
     * @param key    pref key, ignored if empty
     */
    public static SharedPreferences.Editor removeValueEditor(String spName, String key) {
        SharedPreferences.Editor editor = getEditor(spName);
        return removeFromEditor(editor, key);
    }

    /**
     * @param spName       SharePrefs name, null means use default
     * @param key          pref key
     * @param defaultValue default value, should be String/Integer/Boolean/Float/Long, or null
     * @return the stored value, or defaultValue if the preferences are unavailable
     */
    public static <T> T get(String spName, String key, T defaultValue) {
        // The default's runtime type picks the getter; a null default returns the stored value
        // as it is, or null when there is none.
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        }
        if (defaultValue == null) {
            // The map lookup is an unchecked cast, so a stored type that differs from what the
            // caller expects fails with ClassCastException at the caller's assignment, not here.
            return (T) preferences.getAll().get(key);
        } else if (defaultValue instanceof String) {
            // get(null, "k", 0) reads via getInt: stored 3 returns 3 and a missing key returns 0;
            // if "k" holds a String, getInt throws ClassCastException.
            return (T) preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Integer) preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (T) (Boolean) preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (T) (Float) preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) (Long) preferences.getLong(key, (Long) defaultValue);
        }
        // Only a default of another type gets here, for example a Double.
        throw new RuntimeException("incorrect type!");
    }


}
