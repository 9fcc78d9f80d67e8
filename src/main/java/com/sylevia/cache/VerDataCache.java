/*
 * save serialises the whole VerData with JsonUtils. The load methods parse it back as VerData of
 * the type the caller names, and hand out only sections that pass isValid and carry data. What
 * loads back therefore follows the same rule as what is saved, and callers get null in every other
 * case.
 */
package com.sylevia.cache;

import com.sylevia.http.entity.base.VerData;
import com.sylevia.json.JsonUtils;
import com.sylevia.json.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The versioned sections the server sends ({"ver":n,"data":…}), kept as JSON in the DiskCache under
 * the caller's key. A section with no data or no valid version is not saved.
 */
public final class VerDataCache {

    private VerDataCache() {
    }

    /** The version stored under key, 0 when there is none. */
    public static int getVersion(String key) {
        // Object.class asks for no particular data type, since only ver is used.
        VerData<Object> data = loadVerDataByType(key, Object.class);
        return data != null ? data.getVer() : 0;
    }

    public static void save(String key, VerData<?> verData) {
        // An invalid or empty section never replaces the one already stored.
        if (verData == null || verData.getData() == null || !verData.isValid()) {
            return;
        }
        DiskCache.put(key, JsonUtils.toJson(verData));
    }

    public static <T> VerData<T> loadVerDataByClass(String key, Class<T> cls) {
        return loadVerDataByType(key, cls);
    }

    public static <T> VerData<List<T>> loadVerDataList(String key, Class<T> cls) {
        // The element class is wrapped as List<cls>, and loadVerDataByType then wraps that again
        // in VerData.
        return loadVerDataByType(key, new ParameterizedTypeImpl(List.class, new Type[]{cls}));
    }

    /** The section stored under key whose data is of dataType, or null. */
    public static <T> VerData<T> loadVerDataByType(String key, Type dataType) {
        VerData<T> data = JsonUtils.fromJsonTypeSafe(DiskCache.getString(key),
                new ParameterizedTypeImpl(VerData.class, new Type[]{dataType}));
        return data != null && data.isValid() && data.getData() != null ? data : null;
    }

    /** The list stored under key, or null. */
    public static <T> List<T> loadList(String key, Class<T> cls) {
        VerData<List<T>> data = loadVerDataList(key, cls);
        return data != null ? data.getData() : null;
    }

    public static void remove(String key) {
        // A null value makes DiskCache.put delete the key's file.
        DiskCache.put(key, null);
    }
}
