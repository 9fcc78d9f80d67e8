/*
 * Keeps a per-message record in the notificationAnalyse table of whether a push notification has
 * been shown. markShown upserts a row keyed by msgId with showFlag 1 and the current time, and
 * uses hasRecord to choose between update and insert. isShown reads the flag back. Both go through
 * the database returned by CalendarDbUtils and swallow database errors, so callers never see an
 * exception.
 */
package com.sylevia.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sylevia.database.CalendarDbUtils;
import com.sylevia.feedback.CursorUtils;

public class NotificationAnalyseStore {

    /**
     * Returns true only when at least one row matches; a query error counts as no row, which sends
     * markShown down the insert path.
     */
    private static boolean hasRecord(SQLiteDatabase db, String id) {
        if (db == null || id == null) {
            return false;
        }

        String sql = "SELECT * FROM notificationAnalyse WHERE msgId=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{id});
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return false;
    }

    public static void markShown(Context context, String msgId) {
        // Empty ids are ignored, so no row is ever written for an empty msgId.
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }

        SQLiteDatabase db = CalendarDbUtils.getWritableDatabase(context);
        if (db == null) {
            return;
        }

        // Updating an existing row instead of inserting again keeps one row per msgId and
        // refreshes lastRecordTime on every repeat show.
        if (hasRecord(db, msgId)) {
            String table = "notificationAnalyse";
            ContentValues values = new ContentValues();
            values.put("showFlag", 1);
            values.put("lastRecordTime", System.currentTimeMillis());
            String where = "msgId = ?";
            String[] args = { msgId };
            try {
                db.update(table, values, where, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String table = "notificationAnalyse";
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("showFlag", 1);
            values.put("lastRecordTime", System.currentTimeMillis());
            try {
                db.insert(table, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers false unless a row exists whose showFlag is above zero; any exception while querying
     * or reading the column also yields false.
     */
    public static boolean isShown(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return false;
        }

        SQLiteDatabase db = CalendarDbUtils.getWritableDatabase(context);
        if (db == null) {
            return false;
        }

        boolean shown = false;
        String sql = "SELECT * FROM notificationAnalyse WHERE msgId=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{msgId});
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("showFlag");
                shown = (cursor.getInt(index) > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return shown;
    }

}
