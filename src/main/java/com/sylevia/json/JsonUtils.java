/*
 * Wraps one shared Gson instance for converting objects to and from JSON. Null or empty input
 * gives null. toJson and the Safe variants also return null when Gson throws.
 */
package com.sylevia.json;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        if (obj == null)
            return null;
        try {
            // Any Throwable, errors included, becomes null.
            return gson.toJson(obj);
        } catch (Throwable e) {
            return null;
        }
    }


    public static <T> T fromJsonType(String json, Type type) {
        if (!TextUtils.isEmpty(json) && type != null) {
            // Unlike fromJsonTypeSafe, malformed JSON here throws to the caller.
            return gson.fromJson(json, type);
        }
        return null;
    }

    public static <T> T fromJsonSafe(String json, Class<T> type) {
        if (TextUtils.isEmpty(json) || type == null)
            return null;
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            return null;
        }
    }

    public static <T> T fromJsonTypeSafe(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null)
            return null;
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            return null;
        }
    }

}
