/*
 * Keeps the festival detail table filled and versioned. initDetailFromRaw seeds it from a bundled
 * raw JSON resource only while the table is empty. updateDetails replaces every row with server
 * data on a background thread, and getDetailById reads a single row. Both write paths first
 * serialize each entity's display card list into its detail JSON string, then record a table
 * version. That version lives under the same preference key that getDetailVersion reads and
 * clearDetailVersion removes.
 */
package com.sylevia.database.festival;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sylevia.util.CollectionUtils;
import com.sylevia.calendar.R;
import com.sylevia.database.CalendarDatabase;
import com.sylevia.database.festival.entity.FestivalDetailEntity;
import com.sylevia.database.festival.dao.FestivalDetailDao;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.json.JsonUtils;
import com.sylevia.prefs.DatabasePrefs;
import com.sylevia.thread.ThreadUtils;
import com.sylevia.util2.FileUtils;

import java.util.List;

public class FestivalDetailManager {

    /**
     * Returns null both when no row matches and when the database access throws, so callers can't
     * tell the two apart.
     */
    public static FestivalDetailEntity getDetailById(int festivalId) {
        try {
            FestivalDetailDao dao = CalendarDatabase.Companion.getInstance().festivalDetailDao();
            return dao.findById(festivalId);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static int getDetailVersion() {
        return DatabasePrefs.INSTANCE.getTableVersion("key_festival_detail_ver");
    }

    public static void clearDetailVersion() {
        DatabasePrefs.INSTANCE.clearTableVersion("key_festival_detail_ver");
    }

    public static void initDetailFromRaw() {
        try {
            FestivalDetailDao dao = CalendarDatabase.Companion.getInstance().festivalDetailDao();
            int total = CollectionUtils.size(dao.getAll());
            // Any existing row stops seeding, so a table already written by updateDetails is not
            // overwritten with the bundled data on a later start.
            if (total > 0) {
                return; // Already loaded
            }

            String json = FileUtils.readRawResource(R.raw.festivaldetail);
            if (TextUtils.isEmpty(json)) {
                return;
            }

            List<FestivalDetailEntity> entities = JsonUtils.fromJsonTypeSafe(json, new TypeToken<List<FestivalDetailEntity>>() {
            }.getType());
            if (CollectionUtils.size(entities) <= 0) {
                return;
            }

            // Each entity's display card list is turned into a JSON string and stored on the
            // entity itself, so the row carries it as text; null entries are skipped here but
            // still handed to insertAll.
            for (FestivalDetailEntity entity : entities) {
                if (entity != null) {
                    String jsonStr = JsonUtils.toJson(entity.getDisplayCardList());
                    entity.setDetailJsonStr(jsonStr);
                }
            }

            // The table is cleared even though it was found empty above; the version is written
            // only after insertAll returns without throwing, so a failed insert leaves the version
            // untouched and seeding retries next time.
            dao.deleteAll();
            dao.insertAll(entities);
            DatabasePrefs.INSTANCE.setTableVersion("key_festival_detail_ver", 44);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns as soon as the task is queued, before any row is written. The caller's entities are
     * modified on the worker thread. The version moves to data.getVer() only if both delete and
     * insert succeed; if the insert throws after the delete, the table stays empty and the old
     * version remains.
     */
    public static void updateDetails(final VerData<List<FestivalDetailEntity>> data) {
        if (data == null || !data.isValid()) {
            return;
        }

        final List<FestivalDetailEntity> list = data.getData();
        if (CollectionUtils.size(list) <= 0) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (FestivalDetailEntity entity : list) {
                        if (entity != null) {
                            String jsonStr = JsonUtils.toJson(entity.getDisplayCardList());
                            entity.setDetailJsonStr(jsonStr);
                        }
                    }

                    FestivalDetailDao dao = CalendarDatabase.Companion.getInstance().festivalDetailDao();
                    dao.deleteAll();
                    dao.insertAll(list);
                    DatabasePrefs.INSTANCE.setTableVersion("key_festival_detail_ver", data.getVer());
                } catch (Exception ignored) {
                }
            }
        });
    }
}
