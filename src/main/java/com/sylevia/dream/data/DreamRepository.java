/*
 * Keeps a recent-dream search history in a static list that mirrors a JSON array stored in
 * DiskCache under one key. Reads fill the list from the cache while it is empty. addHistory and
 * clearHistory change the list in memory and set a dirty flag, and saveHistory writes the list
 * back only while that flag is set. Parsing and writing synchronize on the same string literal,
 * and the language interns it, so every such block shares one lock.
 */
package com.sylevia.dream.data;

import android.content.Context;
import android.text.TextUtils;

import com.sylevia.cache.DiskCache;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DreamRepository {
    private static List<DreamEntity> history = new ArrayList<>();
    /**
     * True after a change that has not been written to DiskCache; saveHistory clears it only after
     * a successful put.
     */
    private static boolean dirty = false;

    public static List<DreamEntity> getHistory() {
        if (history == null) {
            history = new ArrayList<>();
        }

        // A non-empty list is returned as is; the cache is parsed only while the list is empty.
        if (history.size() > 0) {
            return history;
        }

        String data = DiskCache.getString("lru_search_dream_history_data_key");
        if (TextUtils.isEmpty(data)) {
            return history;
        }

        List<DreamEntity> result;
        synchronized ("search_dream_history_lock") {
            try {
                // Entries that fromJson returns as null are dropped; a JSON error keeps whatever
                // entries were added before it.
                history.clear();
                JSONArray array = new JSONArray(data);
                int length = array.length();

                for (int i = 0; i < length; ++i) {
                    DreamEntity entity = DreamEntity.Companion.fromJson(JsonUtils.getJSONObjectAt(array, i));
                    if (entity != null) {
                        history.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            result = history;
        }
        return result;
    }

    /**
     * Does the same parse as getHistory but without checking the list first and without a result;
     * an empty cache value leaves the current list untouched.
     */
    public static void loadHistory() {
        String data = DiskCache.getString("lru_search_dream_history_data_key");
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (history == null) {
            history = new ArrayList<>();
        }

        synchronized ("search_dream_history_lock") {
            try {
                history.clear();
                JSONArray array = new JSONArray(data);
                int length = array.length();

                for (int i = 0; i < length; ++i) {
                    DreamEntity entity = DreamEntity.Companion.fromJson(JsonUtils.getJSONObjectAt(array, i));
                    if (entity != null) {
                        history.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveHistory() {
        // Early exit without the lock; the flag is checked again inside the lock before anything
        // is written.
        if (!dirty) {
            return;
        }

        synchronized ("search_dream_history_lock") {
            if (dirty) {
                if (history == null) {
                    history = new ArrayList<>();
                }

                // If anything here throws, dirty stays true, so the next saveHistory call tries
                // again.
                try {
                    JSONArray array = new JSONArray();
                    for (DreamEntity entity : history) {
                        JSONObject object = entity.toJSONObjectWithoutContent();
                        if (object != null) {
                            array.put(object);
                        }
                    }

                    DiskCache.put("lru_search_dream_history_data_key", array.toString());
                    dirty = false;
                } catch (Exception e) {
                }
            }
        }
    }

    public static void addHistory(Context context, DreamEntity history) {
        if (context != null && history != null) {
            if (DreamRepository.history == null) {
                DreamRepository.history = new ArrayList<>();
            }

            // Loads the stored history first, so the new entry joins it instead of replacing it on
            // the next save.
            if (DreamRepository.history.size() <= 0) {
                loadHistory();
            }

            // CalendarUtils.removeIfPresent runs before the insert at index 0. A list of 10 then
            // grows to 11, and the loop below drops the last, oldest entry.
            CalendarUtils.removeIfPresent(DreamRepository.history, history, true);
            DreamRepository.history.add(0, history);

            // keep at most 10 entries
            while (DreamRepository.history.size() > 10) {
                List<DreamEntity> list = DreamRepository.history;
                list.remove(list.size() - 1);
            }

            // Nothing is written here; a later saveHistory persists the change.
            dirty = true;
        }
    }

    public static void clearHistory(Context context) {
        if (context == null) {
            return;
        }

        if (history == null) {
            history = new ArrayList<>();
        }

        if (history.size() <= 0) {
            loadHistory();
        }

        // Clearing marks the list dirty and saves at once, so DiskCache then holds an empty JSON
        // array.
        history.clear();
        dirty = true;
        saveHistory();
    }
}
