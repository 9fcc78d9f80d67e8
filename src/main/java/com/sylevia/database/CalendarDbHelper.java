/*
 * A second database file at version 1, used through a singleton SQLiteOpenHelper, holds the
 * huangli, huanglihour, huanglitrans and notificationAnalyse tables. onCreate builds them. A
 * downgrade drops and recreates all four tables, losing their rows, while an upgrade only logs.
 * Each statement runs through execSql, which swallows exceptions, so a statement that throws is
 * skipped and the next one still runs. closeInstance closes and discards the singleton, so the
 * next getInstance builds a new helper.
 */
package com.sylevia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sylevia.feedback.CursorUtils;
import com.sylevia.feedback.LogUtils;

public class CalendarDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "roy92_calendar.db";
    private static final String TAG = "CalendarDBHelper";
    private static CalendarDbHelper instance;

    private CalendarDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Double-checked creation under the class lock; the context from the first call is the one
     * kept, and later contexts are ignored.
     */
    public static CalendarDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CalendarDbHelper.class) {
                if (instance == null) {
                    instance = new CalendarDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns COUNT(*) for the table, or 0 when the query throws or yields no row; an empty table
     * and a failed query therefore both give 0.
     */
    public static int countRows(SQLiteDatabase db, String table) {
        Cursor cursor = null;
        int i = 0;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                i = cursor.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            CursorUtils.closeQuietly(cursor);
        }
        return i;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.logInfo(TAG, "onCreate db version=1");
        execSql(db, "CREATE TABLE huangli (id INTEGER NOT NULL, jx INTEGER NOT NULL, gz INTEGER NOT NULL, ji TEXT, yi TEXT, PRIMARY KEY(id));");
        execSql(db, "CREATE TABLE huanglihour (id INTEGER NOT NULL, sc INTEGER NOT NULL, gz INTEGER NOT NULL, ji TEXT, yi TEXT, PRIMARY KEY(id));");
        execSql(db, "CREATE TABLE huanglitrans (id INTEGER NOT NULL, key TEXT, value TEXT, PRIMARY KEY(id));");
        execSql(db, "CREATE TABLE notificationAnalyse (id INTEGER NOT NULL, msgId TEXT NOT NULL, showFlag INTEGER DEFAULT 0, lastRecordTime INTEGER DEFAULT 0, arg1 TEXT, arg2 TEXT, PRIMARY KEY(id))");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(TAG, "onDowngrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // Dropping first lets onCreate's plain CREATE TABLE statements succeed on the downgraded
        // file.
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(TAG, "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }

    private void dropTables(SQLiteDatabase db) {
        execSql(db, "DROP TABLE IF EXISTS huangli");
        execSql(db, "DROP TABLE IF EXISTS huanglihour");
        execSql(db, "DROP TABLE IF EXISTS huanglitrans");
        execSql(db, "DROP TABLE IF EXISTS notificationAnalyse");
    }

    private void execSql(SQLiteDatabase db, String sql) {
        // A null database or an empty statement makes this a no-op.
        if (db != null && !TextUtils.isEmpty(sql)) {
            try {
                db.execSQL(sql);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Close errors are ignored and the field is cleared regardless, so the next getInstance call
     * creates a new helper.
     */
    static void closeInstance() {
        synchronized (CalendarDbHelper.class) {
            if (instance != null) {
                try {
                    instance.close();
                } catch (Exception ignored) {
                }
                instance = null;
            }
        }
    }
}
