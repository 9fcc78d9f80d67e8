/*
 * Fills three SQLite tables from bundled raw JSON resources and reads them back for the almanac
 * screens. The day table huangli and the hour table huanglihour hold yi and ji text for each pair
 * of a 0–11 index and a 0–59 index, built from JSON objects keyed by both indexes as two two-digit
 * numbers. The huanglitrans table holds plain key/value pairs. Each import does nothing when its
 * table already has rows; for the hour and trans tables, a stored version other than 1 instead
 * triggers an in-place update or a full reload. The day table's version is kept under its own key,
 * set to 2 by the bundled import and replaced by the server version in updateFromServer.
 */
package com.sylevia.database.almanac;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.database.CalendarDbHelper;
import com.sylevia.database.CalendarDbUtils;
import com.sylevia.holder.IntHolder;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.prefs.DatabasePrefs;
import com.sylevia.feedback.CursorUtils;
import com.sylevia.util.MapUtils;
import com.sylevia.util2.FileUtils;
import com.sylevia.util2.JsonUtils;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlmanacDao {

    /**
     * 载入huangli数据
     */
    public static void loadHuangli() {
        SQLiteDatabase db = CalendarDbUtils.getWritableDatabase(BaseApplication.getAppContext());
        if (db == null) {
            return;
        }
        // The event below is posted after every import attempt on a non-null database, including
        // when the table already had rows and nothing was inserted.
        importHuangliTable(db);
        EventBus.getDefault().post(new IntHolder(2));
    }

    private static void importHuangliTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // Import runs only into an empty table, so calling this again after a successful load
        // costs one count query.
        if (CalendarDbHelper.countRows(db, "huangli") > 0) {
            return;
        }
        String json = FileUtils.readRawResource(R.raw.huangli);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            db.beginTransaction();
            JSONObject obj = new JSONObject(json.trim());
            // Walks all 12 × 60 = 720 cells; for i = 3, j = 7 the key is "0307". Cells missing
            // from the JSON are skipped, leaving no row for that pair.
            for (int i = 0; i < 12; i++) {
                for (int j = 0; j < 60; j++) {
                    JSONObject o = JsonUtils.optJSONObject(obj, String.format(Locale.US, "%02d%02d", i, j));
                    if (o != null) {
                        String yi = JsonUtils.optString(o, "Y"), ji = JsonUtils.optString(o, "J");
                        ContentValues values = new ContentValues();
                        values.put("jx", i);
                        values.put("gz", j);
                        values.put("ji", ji);
                        values.put("yi", yi);
                        db.insert("huangli", null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
            // Written only when no exception reached this point, so a parse failure leaves the
            // stored day version unchanged.
            saveYjVersion(2);
        } catch (Exception e) {
        } finally {
            CalendarDbUtils.endTransactionSafely(db);
        }
    }

    public static void importHuangliTrans(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        // load huangli trans
        boolean needUpdate = false;
        // Any stored value other than 1, including a key that was never written, counts as
        // outdated.
        if (DatabasePrefs.INSTANCE.getTableVersion("key_huangli_trans_ver") != 1) {
            needUpdate = true;
        }
        // table already filled: reimport only when the stored version is outdated
        if (CalendarDbHelper.countRows(db, "huanglitrans") > 0) {
            if (needUpdate) {
                reimportHuangliTrans(db);
            }
            return;
        }
        String json = FileUtils.readRawResource(R.raw.huanglitrans);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            db.beginTransaction();
            // Unlike the day and hour data, this resource is a JSON array of objects with "key"
            // and "value" fields, inserted in array order.
            JSONArray arr = new JSONArray(json.trim());
            for (int i = 0, size = arr.length(); i < size; i++) {
                JSONObject o = JsonUtils.getJSONObjectAt(arr, i);
                if (o != null) {
                    String key = JsonUtils.optString(o, "key"), value = JsonUtils.optString(o, "value");
                    ContentValues values = new ContentValues();
                    values.put("key", key);
                    values.put("value", value);
                    db.insert("huanglitrans", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            CalendarDbUtils.endTransactionSafely(db);
        }
    }

    /**
     * Rewrites only the yi and ji columns of rows that already exist, matched on sc and gz. JSON
     * cells with no matching row change nothing, and rows with no JSON cell keep their old text.
     */
    private static void updateHourYiJi(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        JSONObject obj = null;
        try {
            String json = FileUtils.readRawResource(R.raw.huanglihours);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            db.beginTransaction();
            obj = new JSONObject(json.trim());
            for (int i = 0; i < 12; i++) {
                for (int j = 0; j < 60; j++) {
                    JSONObject o = JsonUtils.optJSONObject(obj, String.format(Locale.US, "%02d%02d", i, j));
                    if (o != null) {
                        String yi = JsonUtils.optString(o, "Y"), ji = JsonUtils.optString(o, "J");
                        ContentValues values = new ContentValues();
                        values.put("ji", ji);
                        values.put("yi", yi);
                        db.update("huanglihour", values, "sc=? AND gz=?",
                                new String[]{String.valueOf(i), String.valueOf(j)});
                    }
                }
            }
            db.setTransactionSuccessful();
            // The hour version becomes 1 only after the whole loop finishes, so importHuangliHours
            // stops calling this method once one run succeeds.
            DatabasePrefs.INSTANCE.setTableVersion("key_huangli_hour_yj_ver", 1);
        } catch (Exception e) {
        } finally {
            CalendarDbUtils.endTransactionSafely(db);
        }
    }

    private static void reimportHuangliTrans(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        try {
            String json = FileUtils.readRawResource(R.raw.huanglitrans);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            db.beginTransaction();
            // clear existing rows
            db.execSQL("delete from huanglitrans");

            JSONArray arr = new JSONArray(json.trim());
            for (int i = 0, size = arr.length(); i < size; i++) {
                JSONObject o = JsonUtils.getJSONObjectAt(arr, i);
                if (o != null) {
                    String key = JsonUtils.optString(o, "key"), value = JsonUtils.optString(o, "value");
                    ContentValues values = new ContentValues();
                    values.put("key", key);
                    values.put("value", value);
                    db.insert("huanglitrans", null, values);
                }
            }
            db.setTransactionSuccessful();
            // Setting the version to 1 stops importHuangliTrans from reloading on later calls.
            DatabasePrefs.INSTANCE.setTableVersion("key_huangli_trans_ver", 1);
        } catch (Exception e) {
        } finally {
            CalendarDbUtils.endTransactionSafely(db);
        }
    }

    public static void importHuangliHours(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        boolean needUpdate = false;
        if (DatabasePrefs.INSTANCE.getTableVersion("key_huangli_hour_yj_ver") != 1) {
            needUpdate = true;
        }
        // A filled hour table is never reloaded from scratch; an outdated version only refreshes
        // its yi/ji text through updateHourYiJi.
        if (CalendarDbHelper.countRows(db, "huanglihour") > 0) {
            if (needUpdate) {
                updateHourYiJi(db);
            }
            return;
        }

        String json = FileUtils.readRawResource(R.raw.huanglihours);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            db.beginTransaction();
            JSONObject obj = new JSONObject(json.trim());
            for (int i = 0; i < 12; i++) {
                for (int j = 0; j < 60; j++) {
                    JSONObject o = JsonUtils.optJSONObject(obj, String.format(Locale.US, "%02d%02d", i, j));
                    if (o != null) {
                        String yi = JsonUtils.optString(o, "Y"), ji = JsonUtils.optString(o, "J");
                        ContentValues values = new ContentValues();
                        // The hour table stores the first index in column sc, where the day table
                        // uses jx; getHourYiJi and updateHourYiJi query by sc.
                        values.put("sc", i);
                        values.put("gz", j);
                        values.put("ji", ji);
                        values.put("yi", yi);
                        db.insert("huanglihour", null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            CalendarDbUtils.endTransactionSafely(db);
        }
    }

    //--------日历宜忌示版本号操作--------------------------------------------------------------------------------
    public static int getYjVersion() {
        // Holds 2 after the bundled import, or the last version accepted by updateFromServer.
        return DatabasePrefs.INSTANCE.getTableVersion("key_huangli_yj_ver");
    }

    private static void saveYjVersion(int ver) {
        DatabasePrefs.INSTANCE.setTableVersion("key_huangli_yj_ver", ver);
    }

    /**
     * 以增量方式更新新的宜忌数据
     */
    public static boolean updateFromServer(VerData<Map<String, Map<String, String>>> yjVerData) {
        // Returns false without touching the database when the payload is null, invalid, empty, or
        // the database cannot be opened.
        if (yjVerData == null || !yjVerData.isValid()) {
            return false;
        }
        Map<String, Map<String, String>> map = yjVerData.getData();
        if (MapUtils.size(map) <= 0) {
            return false;
        }
        SQLiteDatabase db = CalendarDbUtils.getWritableDatabase(BaseApplication.getAppContext());
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            for (int i = 0; i < 12; i++) {
                for (int j = 0; j < 60; j++) {
                    // All 720 keys from "0000" to "1159" must be present; an incremental update
                    // that lacks any cell is rejected.
                    Map<String, String> data = map.get(String.format(Locale.US, "%02d%02d", i, j));
                    {
                        if (data == null) {
                            // Returning here skips setTransactionSuccessful, so the updates
                            // already made in this loop are not marked successful, and the version
                            // is not saved.
                            return false;
                        }
                        String yi = data.get("Y"), ji = data.get("J");
                        ContentValues values = new ContentValues();
                        values.put("ji", ji);
                        values.put("yi", yi);
                        // Only rows that already exist are updated, so this relies on
                        // importHuangliTable having filled the table first.
                        db.update("huangli", values, "jx=? AND gz=?",
                                new String[]{String.valueOf(i), String.valueOf(j)});
                    }
                }
            }
            db.setTransactionSuccessful();

            // save yj_ver
            saveYjVersion(yjVerData.getVer());
        } catch (Exception e) {
        } finally {
            CalendarDbUtils.endTransactionSafely(db);
        }
        return true;
    }

    //----查询黄历---------------------------------------------------------------------------------------------
    public static String[] getHourYiJi(int sc, int gz) {
        SQLiteDatabase db = CalendarDbUtils.getReadableDatabase(BaseApplication.getAppContext());
        if (db == null) {
            return null;
        }
        String sql = "SELECT * FROM huanglihour WHERE sc="
                + sc + " AND gz=" + gz;
        Cursor cr = null;
        try {
            cr = db.rawQuery(sql, null);
            // Only the first matching row is read. The array is {yi, ji}, the reverse of the
            // column order used on insert. Null means no database, no row, or a query failure.
            if (cr.moveToNext()) {
                return new String[]{
                        cr.getString(cr.getColumnIndex("yi")),
                        cr.getString(cr.getColumnIndex("ji"))};
            }
        } catch (Exception e) {
        } finally {
            CursorUtils.closeQuietly(cr);
        }
        return null;
    }

    /**
     * Same lookup as getHourYiJi, against the day table and its jx column; returns {yi, ji} or
     * null.
     */
    public static String[] getDayYiJi(int jx, int gz) {
        SQLiteDatabase db = CalendarDbUtils.getReadableDatabase(BaseApplication.getAppContext());
        if (db == null) {
            return null;
        }
        String sql = "SELECT * FROM huangli WHERE jx="
                + jx + " AND gz=" + gz;
        Cursor cr = null;
        try {
            cr = db.rawQuery(sql, null);
            if (cr.moveToNext()) {
                return new String[]{
                        cr.getString(cr.getColumnIndex("yi")),
                        cr.getString(cr.getColumnIndex("ji"))};
            }
        } catch (Exception e) {
        } finally {
            CursorUtils.closeQuietly(cr);
        }
        return null;
    }

    public static String getTranslation(String key) {
        SQLiteDatabase db = CalendarDbUtils.getReadableDatabase(BaseApplication.getAppContext());
        if (db == null) {
            return null;
        }
        String sql = "SELECT * FROM huanglitrans WHERE key=?";
        Cursor cr = null;
        try {
            // The key is passed as a bound argument, and only the value of the first matching row
            // is returned.
            cr = db.rawQuery(sql, new String[]{key});
            if (cr.moveToNext()) {
                return cr.getString(cr.getColumnIndex("value"));
            }
        } catch (Exception e) {
        } finally {
            CursorUtils.closeQuietly(cr);
        }

        return null;
    }
}
